package com.galvovex.home.presenter;

import com.galvovex.home.bean.MusicStateBean;
import com.galvovex.home.im.RongEventManager;

import org.xutils.common.Callback;

class MusicStateCallback2 implements Callback.CommonCallback<MusicStateBean> {

    final MusicPresenter presenter;
    final String id;
    final String type;

    /**
     * MusicPresenter passes singerId as id and songId as type.
     */
    MusicStateCallback2(MusicPresenter presenter, String id, String type) {
        this.presenter = presenter;
        this.id = id;
        this.type = type;
    }

    @Override
    public void onSuccess(MusicStateBean result) {
        // Only a successful response reaches RongEventManager. Errors, cancellation and completion
        // are ignored.
        RongEventManager.getInstance().updateSingerAndSong(id, type);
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
