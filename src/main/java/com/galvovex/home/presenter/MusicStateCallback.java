package com.galvovex.home.presenter;

import com.galvovex.home.bean.MusicStateBean;

import org.xutils.common.Callback;

/**
 * Forwards the user's state for a piece of music to the presenter's listener. Failure and
 * cancellation are ignored, so the listener hears only successful replies.
 */
class MusicStateCallback implements Callback.CommonCallback<MusicStateBean> {
    final MusicStatePresenter presenter;

    MusicStateCallback(MusicStatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(MusicStateBean result) {
        // The listener is null when the presenter was built with the no-argument constructor.
        if (presenter.listener != null) {
            presenter.listener.onMusicStateChanged(result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
