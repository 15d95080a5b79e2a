package com.zalvolio.commons.listener;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that does nothing; subclasses override the callbacks they need.
 */
public class DefaultAnimatorListener extends AnimatorListenerAdapter {
}
