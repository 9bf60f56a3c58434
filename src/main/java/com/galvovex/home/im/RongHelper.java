package com.galvovex.home.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.presenter.UserSession;

import io.rong.imkit.RongIM;

/**
 * Connects the signed-in user to the IM service.
 */
public final class RongHelper {

    private RongHelper() {
    }

    /**
     * Does nothing without a signed-in user or an IM token. On success RongEventManager sets up
     * the connection.
     */
    public static void connectRong(Context context) {
        UserInfoBean user = UserSession.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getRongToken())) {
            Log.d(RongEventManager.tag, "connectRong: no user or token");
            return;
        }
        RongIM.connect(user.getRongToken(), new RongConnectCallback());
    }
}
