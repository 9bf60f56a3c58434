/*
 * Handles messages on the thread that created the service. Any message, whatever its content, asks
 * for the logged-in user's music state, and nothing happens when logged out.
 */
package com.galvovex.home.music;

import android.os.Handler;
import android.os.Message;

import com.galvovex.home.presenter.UserSession;

class ServiceHandler extends Handler {

    final MusicPlayService service;

    ServiceHandler(MusicPlayService service) {
        this.service = service;
    }


    @Override
    public void handleMessage(Message msg) {
        if (UserSession.getInstance().isLoggedIn())
            service.notificationPresenter.getMusicState(UserSession.getInstance().getUserId());
    }
}
