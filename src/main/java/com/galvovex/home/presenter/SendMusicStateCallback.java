/*
 * Reports a music-state post by forwarding the singer and song ids to RongEventManager. The ids
 * are the ones captured when the callback was built, not read from the response, so the content of
 * MusicStateBean is never used.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.bean.MusicStateBean;
import com.galvovex.home.im.RongEventManager;

import org.xutils.common.Callback;

class SendMusicStateCallback implements Callback.CommonCallback<MusicStateBean> {

    final MusicPresenter presenter;
    /**
     * These ids are held until the response arrives, so the pair that was sent is the pair
     * reported.
     */
    final String singerId;
    final String songId;

    SendMusicStateCallback(MusicPresenter presenter, String singerId, String songId) {
        this.presenter = presenter;
        this.singerId = singerId;
        this.songId = songId;
    }

    @Override
    public void onSuccess(MusicStateBean result) {
        // Only a successful response reaches RongEventManager. Errors, cancellation and completion
        // are ignored.
        RongEventManager.getInstance().updateSingerAndSong(singerId, songId);
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {

    }
}
