/*
 * Only onAnimationEnd acts: it starts HomeActivity from the splash screen and then finishes the
 * splash, so Back from the home screen does not return to it; the start and repeat callbacks are
 * left empty.
 */
package com.galvovex.home.gui;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * Opens the home screen and closes the splash when the splash animation ends.
 */
class SplashAnimationListener implements Animation.AnimationListener {
    final SplashActivity splashActivity;

    SplashAnimationListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splashActivity.startActivity(new Intent(splashActivity, HomeActivity.class));
        splashActivity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
