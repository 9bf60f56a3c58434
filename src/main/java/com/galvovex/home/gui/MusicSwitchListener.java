/*
 * Forwards each change of the check box to MusicPlayService as a switcher command that carries the
 * new checked state. startService starts the service if it is not running and otherwise hands the
 * intent to the running instance.
 */
package com.galvovex.home.gui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.galvovex.home.music.MusicPlayService;
import com.galvovex.home.utils.IntentKey;

class MusicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final HomeActivity homeActivity;

    MusicSwitchListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        Intent intent = new Intent(homeActivity, MusicPlayService.class);

        intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_ACTION_SWITCHER);
        // The boolean travels with the command code, so the service gets both from one intent.
        intent.putExtra(IntentKey.TYPE_MUSIC_SWITCHER, b);

        homeActivity.startService(intent);
    }
}
