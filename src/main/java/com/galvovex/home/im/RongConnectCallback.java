/*
 * Logs each outcome of an IM connect attempt under RongEventManager's tag. Only success leads to
 * further work, through initRongConnection, and nothing here retries after an error or a bad
 * token.
 */
package com.galvovex.home.im;

import android.util.Log;

import io.rong.imlib.RongIMClient;

/**
 * Result of RongHelper.connectRong. Failures are only logged.
 */
class RongConnectCallback extends RongIMClient.ConnectCallback {
    @Override
    public void onSuccess(String userId) {
        Log.d(RongEventManager.tag, "connect success: " + userId);
        RongEventManager.getInstance().initRongConnection();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.e(RongEventManager.tag, "connect error: " + errorCode);
    }

    @Override
    public void onTokenIncorrect() {
        Log.e(RongEventManager.tag, "connect: token incorrect");
    }
}
