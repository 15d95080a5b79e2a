/*
 * Stand-in for DeepLinkDispatch 1.x's @DeepLinkHandler (that version is not served; 3.x's differs):
 * marks the activity that receives deep links and hands them on through DeepLinkDelegate.
 */
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface DeepLinkHandler {
}
