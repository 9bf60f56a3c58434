package com.galvovex.home.gui;

import android.content.Intent;
import android.view.View;

import com.galvovex.home.music.MusicPlayService;
import com.galvovex.home.utils.IntentKey;

class MusicPreviousListener implements View.OnClickListener {
    final HomeActivity homeActivity;

    MusicPreviousListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(homeActivity, MusicPlayService.class);

        // The service tells commands apart by this code. 2 must stay distinct from the 1 and 3
        // sent by the next and switch listeners.
        intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_ACTION_PRE);

        homeActivity.startService(intent);
    }
}
