package com.galvovex.home.gui;

import android.content.Intent;
import android.view.View;

import com.galvovex.home.music.MusicPlayService;
import com.galvovex.home.utils.IntentKey;

class MusicNextListener implements View.OnClickListener {
    final HomeActivity homeActivity;

    MusicNextListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(homeActivity, MusicPlayService.class);

        // Command code for the service. 1 must differ from the 2 and 3 sent by the previous and
        // switch listeners.
        intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_ACTION_NEXT);

        homeActivity.startService(intent);
    }
}
