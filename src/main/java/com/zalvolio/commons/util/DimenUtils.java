/*
 * Converts between dp and pixels with the display density. For example, 10 dp at density 1.5
 * rounds to 15 px, while the reverse keeps fractions.
 */
package com.zalvolio.commons.util;

import android.content.Context;

public class DimenUtils {

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
