package com.galvovex.home.music;

import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicPlayService service;

    MusicCompletionListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the last song QUEUE's playNext clamps and prepares that song again, CIRCLE goes on
        // from -1 to the first song, and SINGLE restarts without re-preparing.
        switch (service.playMode) {
            case MusicPlayService.MODE_SINGLE:
                service.mediaPlayer.start();
                MusicLoader.getInstance().setCurrentStatus(true);
                service.paused = false;
                break;
            case MusicPlayService.MODE_CIRCLE:
                service.playNext(service.currentIndex < service.playList.size() - 1 ? service.currentIndex : -1, false);
                break;
            case MusicPlayService.MODE_QUEUE:
                service.playNext(service.currentIndex, false);
                break;
            case MusicPlayService.MODE_RANDOM:
                service.playRandom();
                break;
            default:
                break;
        }

    }

}
