// Stand-in for the Rong IM SDK, which no registry serves: the IM kit's view of the service
// (RongIMClient): listener registration and discussion lookups.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

public class RongIMClientWrapper {

    /**
     * The kit sees every arriving message first (to redraw its views), then passes it to this
     * listener.
     */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIM.getInstance().setAppReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().setConnectionStatusListener(listener);
    }

    /**
     * The in-memory service keeps no discussions of its own: only those put into the kit's cache
     * by RongIM.refreshDiscussionCache are found, otherwise onError(NOT_FOUND). The callback runs on
     * the caller's thread.
     */
    public void getDiscussion(String discussionId, RongIMClient.ResultCallback<Discussion> callback) {
        Discussion discussion = RongIM.getInstance().getCachedDiscussion(discussionId);
        if (discussion != null) {
            callback.onSuccess(discussion);
        } else {
            callback.onError(RongIMClient.ErrorCode.NOT_FOUND);
        }
    }
}
