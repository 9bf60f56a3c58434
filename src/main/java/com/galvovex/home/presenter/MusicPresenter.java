/*
 * Sends the music play state to the server only while a user is logged in; otherwise nothing is
 * sent.
 */
package com.galvovex.home.presenter;

import com.galvovex.home.network.ApiClient;

public class MusicPresenter {

    public void sendMusicState(String singerId, String songId, String state) {
        if (UserSession.getInstance().isLoggedIn())
            ApiClient.getInstance().updateMusicUser(singerId, songId, state, new SendMusicStateCallback(this, singerId, songId));
    }
}
