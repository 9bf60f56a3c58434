package com.galvovex.home.gui;

import android.content.Intent;
import android.widget.CompoundButton;

import com.galvovex.home.music.MusicPlayService;

class MusicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final HomeActivity homeActivity;

    MusicSwitchListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        Intent intent = new Intent(homeActivity, MusicPlayService.class);

        // Sent on both check and uncheck. "music_switcher" carries the new state alongside command
        // code 3.
        intent.putExtra("music_action", 3);
        intent.putExtra("music_switcher", b);

        // startService starts the service if it is not running, or otherwise delivers this intent
        // to the running instance.
        homeActivity.startService(intent);
    }
}
