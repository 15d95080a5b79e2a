/*
 * Maps each emoticon to the drawable resource used to show it, read through getImageDrawable; the
 * field holds a drawable resource id.
 */
package com.zalvolio.brawlclub.model;

import android.support.annotation.DrawableRes;

import com.zalvolio.brawlclub.R;

public enum Emoticon {
    HAPPY(R.drawable.emoticon_happy),
    SAD(R.drawable.emoticon_sad),
    ANGRY(R.drawable.emoticon_angry),
    LAUGHING(R.drawable.emoticon_laughing);

    @DrawableRes
    int imageDrawable;

    Emoticon(@DrawableRes int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

}
