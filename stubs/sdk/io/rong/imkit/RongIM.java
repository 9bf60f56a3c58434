// Stand-in for the Rong IM SDK, which no registry serves: the IM kit's entry point. It holds the
// providers and listeners the app registers, the user info cache, and the input providers, sends
// messages through the in-memory service (RongIMClient) and asks the kit's fragments to redraw when
// messages or user info change.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    private static final String TAG = "RongIM";

    public interface UserInfoProvider {
        /**
         * May return null and later push the answer with refreshUserInfoCache.
         */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    /**
     * Clicks inside a ConversationFragment. Returning true consumes the click.
     */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /**
     * Clicks inside a ConversationListFragment. Returning false from onConversationClick lets the
     * list open the conversation.
     */
    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);
    }

    public interface OnSendMessageListener {
        /**
         * Called before sending; the returned message is the one sent.
         */
        Message onSend(Message message);

        /**
         * Called after sending; errorCode is null unless the service named a reason.
         */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /**
     * Would pick a location for a location message; this stand-in's input offers none.
     */
    public interface LocationProvider {
        interface LocationCallback {
        }

        void onStartLocation(Context context, LocationCallback callback);
    }

    public enum SentMessageErrorCode {
        NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST
    }

    private static RongIM instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RongIMClientWrapper clientWrapper = new RongIMClientWrapper();
    private final List<Runnable> changeObservers = new ArrayList<Runnable>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<String, Discussion> discussionCache = new HashMap<String, Discussion>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

    private UserInfoProvider userInfoProvider;
    private boolean userInfoCacheEnabled;
    private GroupInfoProvider groupInfoProvider;
    private GroupUserInfoProvider groupUserInfoProvider;
    private ConversationBehaviorListener conversationBehaviorListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    private LocationProvider locationProvider;
    private OnSendMessageListener sendMessageListener;
    private RongIMClient.OnReceiveMessageListener appReceiveMessageListener;
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    /**
     * Stands for the start of the app process: the in-memory service starts empty and the kit's
     * caches are cleared. The kit itself is made once, so providers and listeners registered
     * earlier stay (the app registers them from its own process-wide singleton).
     */
    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init();
        if (instance == null) {
            instance = new RongIM();
        }
        instance.userInfoCache.clear();
        instance.discussionCache.clear();
        instance.changeObservers.clear();
        instance.currentUserInfo = null;
        RongIMClient.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                instance.notifyChanged();
                return instance.appReceiveMessageListener != null && instance.appReceiveMessageListener.onReceived(message, left);
            }
        });
    }

    /**
     * Null until init has run.
     */
    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Connects the token's user to the in-memory service; see RongIMClient.connect.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    /**
     * With cache true, each user's provider answer (null included) is kept until
     * refreshUserInfoCache replaces it, so the provider is asked once per user.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean cache) {
        instance.userInfoProvider = provider;
        instance.userInfoCacheEnabled = cache;
    }

    /**
     * Kept for group conversations, which this stand-in does not draw.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean cache) {
        instance.groupInfoProvider = provider;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean cache) {
        instance.groupUserInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        instance.conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        instance.conversationListBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        instance.locationProvider = provider;
    }

    /**
     * ConversationFragment always has its own text input and send button, so the provider is only
     * accepted.
     */
    public static void setPrimaryInputProvider(InputProvider.MainInputProvider provider) {
    }

    /**
     * Sets the extension buttons ConversationFragment shows beside the input for this type.
     */
    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        instance.extendProviders.put(type, providers);
        instance.notifyChanged();
    }

    /**
     * Never null: an empty array when none were set.
     */
    public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] providers = extendProviders.get(type);
        return providers == null ? new InputProvider.ExtendProvider[0] : providers;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    void setAppReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        appReceiveMessageListener = listener;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public RongIMClientWrapper getRongIMClient() {
        return clientWrapper;
    }

    /**
     * From the cache, else from the provider (kept when caching is on). Null when neither knows
     * the user.
     */
    public UserInfo getUserInfo(String userId) {
        if (userInfoCache.containsKey(userId)) {
            return userInfoCache.get(userId);
        }
        if (userInfoProvider == null) {
            return null;
        }
        UserInfo userInfo = userInfoProvider.getUserInfo(userId);
        if (userInfoCacheEnabled) {
            userInfoCache.put(userId, userInfo);
        }
        return userInfo;
    }

    /**
     * Replaces the cached user; open conversation views redraw with the new name.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        notifyChanged();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /**
     * When true, messages this user sends carry the current user info.
     */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public void refreshDiscussionCache(Discussion discussion) {
        discussionCache.put(discussion.getId(), discussion);
    }

    Discussion getCachedDiscussion(String discussionId) {
        return discussionCache.get(discussionId);
    }

    /**
     * Sends from the connected user: onSend, then the service, then onSent, all on the caller's
     * thread. Views redraw afterwards on the main thread.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (messageAttachedUserInfo && currentUserInfo != null) {
            content.setUserInfo(currentUserInfo);
        }
        Message message = Message.obtain(targetId, type, content);
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
        }
        RongIMClient.ErrorCode error = RongIMClient.getInstance().sendMessage(message);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, error == RongIMClient.ErrorCode.NOT_IN_CHATROOM ? SentMessageErrorCode.NOT_IN_CHATROOM : null);
        }
        notifyChanged();
    }

    /**
     * Opens the conversation screen by a VIEW intent on
     * rong://package/conversation/type?targetId=...&title=...
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void startPrivateChat(Context context, String userId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, userId, title);
    }

    /**
     * This stand-in has no public service profile screen; the request is only logged.
     */
    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
        Log.d(TAG, "startPublicServiceProfile " + type + " " + targetId);
    }

    public void logout() {
        currentUserInfo = null;
        RongIMClient.getInstance().logout();
    }

    /**
     * The runnable runs on the main thread after every change of messages, user info or input
     * providers. Kit fragments add it while their view exists.
     */
    public void addChangeObserver(Runnable observer) {
        changeObservers.add(observer);
    }

    public void removeChangeObserver(Runnable observer) {
        changeObservers.remove(observer);
    }

    private void notifyChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable observer : new ArrayList<Runnable>(changeObservers)) {
                    observer.run();
                }
            }
        });
    }
}
