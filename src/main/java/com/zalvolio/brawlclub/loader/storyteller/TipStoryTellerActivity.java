/*
 * Runs a full-screen AppIntro2 slideshow with one TipFragment per tip, all with white text. The
 * tips and the skip option arrive as intent extras. Pressing skip or done ends the activity with
 * RESULT_OK.
 */
package com.zalvolio.brawlclub.loader.storyteller;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalvolio.brawlclub.R;
import com.zalvolio.brawlclub.model.Tip;
import com.zalvolio.commons.activity.FullScreenHelper;
import com.github.paolorotolo.appintro.AppIntro2;

import java.util.List;

public class TipStoryTellerActivity extends AppIntro2 {

    public static final String TIPS_LIST = "TIPS_LIST";
    public static final String ALLOW_SKIPPING = "ALLOW_SKIPPING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenHelper.transform(this);
        // The caller must supply TIPS_LIST; each tip becomes one slide, in list order.
        List<Tip> tips = (List<Tip>) getIntent().getSerializableExtra(TIPS_LIST);
        for (Tip tip : tips) {
            addSlide(TipFragment.newInstance(
                    tip,
                    getResources().getColor(R.color.white)));
        }

        // The skip button stays hidden unless the extra is present and true.
        showSkipButton(getIntent().getBooleanExtra(ALLOW_SKIPPING, false));
        setProgressButtonEnabled(true);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        closeTipsActivity();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        // The cast relies on every slide being a TipFragment, as onCreate adds only those.
        if (oldFragment != null) {
            ((TipFragment)oldFragment).onSlideChanged();
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        closeTipsActivity();
    }

    /**
     * Both exit paths set the same result, so the caller cannot tell skip from done.
     */
    private void closeTipsActivity() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
