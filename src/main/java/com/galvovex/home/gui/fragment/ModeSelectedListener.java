/*
 * Maps a selected list position to a play-mode number from the mode_value array and sends it to
 * MusicPlayService as a play-mode action through startService.
 */
package com.galvovex.home.gui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvovex.home.R;
import com.galvovex.home.music.MusicPlayService;
import com.galvovex.home.utils.IntentKey;

class ModeSelectedListener implements AdapterView.OnItemSelectedListener {
    final MusicHomeFragment fragment;

    ModeSelectedListener(MusicHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int values[] = fragment.getResources().getIntArray(R.array.mode_value);
        // position indexes the array directly, so the list's entries must line up with mode_value
        // and must not outnumber it.
        int mode = values[position];
        Intent intent = new Intent(fragment.getActivity(), MusicPlayService.class);
        intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_PLAY_MODE);
        intent.putExtra(IntentKey.TYPE_MUSIC_MODE, mode);
        fragment.getActivity().startService(intent);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
