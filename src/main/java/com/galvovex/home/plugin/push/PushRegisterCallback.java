/*
 * Runs once Umeng push registration completes. When a user is logged in, it binds their user id to
 * this device as an alias of type "demoapp", so pushes can be addressed to that user.
 */
package com.galvovex.home.plugin.push;

import android.content.Context;

import com.galvovex.home.presenter.UserSession;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

final class PushRegisterCallback implements IUmengRegisterCallback {

    final Context context;

    PushRegisterCallback(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onRegistered(String s) {
        if (UserSession.getInstance().isLoggedIn()) {
            //已登录,上传用户id
            PushAgent.getInstance(context).setAlias(
                    UserSession.getInstance().getUserId(), "demoapp");
        }
    }

}
