/*
 * Stand-in for DeepLinkDispatch 1.x's @DeepLink (that version is not served): the URI patterns an
 * activity answers, such as "https://host/path/{param}". Kept at run time, where DeepLinkDelegate
 * reads it.
 */
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DeepLink {
    /** Boolean extra, true in an intent that DeepLinkDelegate started. */
    String IS_DEEP_LINK = "is_deep_link_flag";

    String[] value();
}
