/*
 * Base activity that hides the system bars on creation and again on every resume, since the system
 * can bring them back while the activity is away. Subclasses turn the behaviour off by overriding
 * enableFullscreenMode and change the hiding flags by overriding getFullscreenOptions; both are
 * read each time the flags are applied.
 */
package com.zalvolio.commons.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

public abstract class FullscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(enableFullscreenMode()) {
            setFullscreenModeFlags();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(enableFullscreenMode()) {
            setFullscreenModeFlags();
        }
    }


    private void setFullscreenModeFlags() {
        if (Build.VERSION.SDK_INT < 19) { // immersive mode needs API 19
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // From API 19 the flags go on the decor view, and a listener reapplies them whenever
            // the visibility changes, such as when the user swipes the bars into view.
            final int uiOptions = getFullscreenOptions();
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // enableFullscreenMode is checked again here, so a subclass that later
                            // returns false stops the reapplying.
                            if(enableFullscreenMode()) {
                                decorView.setSystemUiVisibility(getFullscreenOptions());
                            }
                        }
                    });
        }
    }

    protected int getFullscreenOptions() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    protected boolean enableFullscreenMode() {
        return true;
    }

}
