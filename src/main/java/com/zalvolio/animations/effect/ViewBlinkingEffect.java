/*
 * Toggles a view's visibility on a timer by posting one callback per toggle to a Handler, then
 * posts the finish runnable one interval after the last toggle.
 */
package com.zalvolio.animations.effect;

import android.os.Handler;
import android.view.View;

public class ViewBlinkingEffect {

    /**
     * Toggles start with invisible and alternate: with startTime 100, time 200 and 3 blinks, the
     * view hides at 100, shows at 300, hides at 500, and the runnable runs at 700, so an odd count
     * leaves the view hidden.
     */
    public static void apply(View view, long startTime, long time, long totalTimesBlink, Runnable finishBlinkingRunnable) {
        Handler handler = new Handler();
        long timeAcum = startTime;
        for (int i = 0; i < totalTimesBlink; i++) {
            int newVisibility = i % 2 == 0 ? View.INVISIBLE : View.VISIBLE;
            ViewVisibilityChanger changer = new ViewVisibilityChanger(view, newVisibility);
            handler.postDelayed(changer, timeAcum);
            timeAcum += time;
        }
        handler.postDelayed(finishBlinkingRunnable, timeAcum);
    }

    private static class ViewVisibilityChanger implements Runnable {

        private View view;
        private int newVisibility;

        public ViewVisibilityChanger(View view, int newVisibility) {
            this.view = view;
            this.newVisibility = newVisibility;
        }

        @Override
        public void run() {
            view.setVisibility(newVisibility);
        }
    }

}
