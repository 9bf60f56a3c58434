/*
 * Runs the splash screen. During data setup it reads the stored session, posts a sticky logged-in
 * state when a user is logged in, and plays the splash animation. SplashAnimationListener decides
 * what happens when the animation ends.
 */
package com.galvovex.home.gui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseActivity;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.presenter.UserSession;

import de.greenrobot.event.EventBus;

public class SplashActivity extends BaseActivity {
    private ImageView splashImage;


    @Override
    protected void initViews() {
        splashImage = (ImageView) findViewById(R.id.splash_img);
    }

    @Override
    protected void initData() {
        UserSession.getInstance().getAuthorization();
        UserSession.getInstance().getUserId();

        if(UserSession.getInstance().isLoggedIn()) {
            // Sticky, so a subscriber that registers later still receives the state; nothing is
            // posted when no user is logged in.
            EventBus.getDefault().postSticky(new CheckState(true));
        }

        Animation  mScale = AnimationUtils.loadAnimation(this, R.anim.anim_splash);
        // Keeps the image at the last frame of the animation instead of snapping back when it
        // ends.
        mScale.setFillAfter(true);

        mScale.setAnimationListener(new  SplashAnimationListener(this));

        splashImage.startAnimation(mScale);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_splash);
    }
}
