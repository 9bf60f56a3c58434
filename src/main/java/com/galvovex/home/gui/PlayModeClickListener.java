package com.galvovex.home.gui;

import android.view.View;

import com.galvovex.home.gui.popup.PlayModePopup;

/**
 * Opens the play mode list under the music bar's mode text; the popup is made once and reused.
 */
class PlayModeClickListener implements View.OnClickListener {
    final HomeActivity homeActivity;

    PlayModeClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        if (homeActivity.playModePopup == null) {
            homeActivity.playModePopup = new PlayModePopup(homeActivity, homeActivity.playModeView);
        }
        homeActivity.playModePopup.show();
    }
}
