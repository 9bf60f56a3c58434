/*
 * Receives the result of a discussion lookup started by RongEventManager and stores the returned
 * Discussion in RongIM's discussion cache, so conversation screens can show its current name.
 */
package com.galvovex.home.im;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

class DiscussionCallback extends RongIMClient.ResultCallback {
    final RongEventManager owner;

    DiscussionCallback(RongEventManager manager) {
        owner = manager;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes a successful lookup always delivers a Discussion; any other result type
        // would throw here.
        Discussion discussion = (Discussion) o;
        cacheDiscussion(discussion);
    }

    public void cacheDiscussion(Discussion discussion) {
        RongIM.getInstance().refreshDiscussionCache(discussion);
        Log.i(RongEventManager.tag, "------discussion.getName---" + discussion.getName());
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
