/*
 * Asks the server how the signed-in user relates to a piece of music and reports the answer
 * through MusicStateCallback.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.MusicStateView;

public class MusicStatePresenter {
    MusicStateView listener;

    public MusicStatePresenter(MusicStateView listener) {
        this.listener = listener;
    }

    public MusicStatePresenter(){

    }

    public void getMusicState(String musicId) {
        //load user-music relation
        if (UserSession.getInstance().isLoggedIn()) {
            ApiClient.getInstance().rateMusicUser(musicId, new MusicStateCallback(this));
        }
    }
}
