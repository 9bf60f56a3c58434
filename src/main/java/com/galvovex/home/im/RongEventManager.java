/*
 * Connects RongIM to the app's own user, group and session data. init builds the single instance,
 * whose constructor registers it as RongIM provider and listener. initRongConnection must then be
 * called separately to attach the message, connection and push listeners and to set the input bar.
 * User display data comes from the session, an in-memory map, the local database and, last, a
 * request through GroupInfoPresenter. Private messages from other users raise a local notification
 * that opens that conversation.
 */
package com.galvovex.home.im;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.galvovex.home.R;
import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.gui.PersonalDetailActivity;
import com.galvovex.home.gui.PhotoActivity;
import com.galvovex.home.presenter.GroupInfoPresenter;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.presenter.view.GroupInfoView;
import com.galvovex.home.utils.ToastUtils;
import com.sea_monster.network.AbstractHttpRequest;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AlterDialogFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.HashMap;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * Single object that receives every RongIM callback this app handles (user and group lookups,
 * clicks, send and receive, connection state) and also the GroupInfoPresenter's results through
 * GroupInfoView.
 */
public final class RongEventManager implements RongIM.ConversationBehaviorListener, RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceivePushMessageListener, RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider,
        RongIM.OnSendMessageListener, RongIM.LocationProvider, RongIM.ConversationListBehaviorListener
        , RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider, GroupInfoView , Handler.Callback {

    /**
     * Log tag shared with DiscussionCallback.
     */
    final static String tag = RongEventManager.class.getSimpleName();

    /**
     * Maps group id to GroupBean; filled by getGroupInfo after database hits and by cacheGroups.
     */
    private HashMap<String, GroupBean> groupCache = null;
    /**
     * Maps user id to member bean; filled only by cacheGroupMembers and checked by getUserInfo
     * before any database lookup.
     */
    private HashMap<String, GroupMemberBean> memberCache = null;
    /**
     * Requests user info remotely when neither the cache nor the database has it; it reports back
     * to this object through GroupInfoView.
     */
    private GroupInfoPresenter groupInfoPresenter = null;
    /**
     * Context given to init, used for received-message notifications, toasts and public service
     * profiles.
     */
    private Context context;
    private Handler handler;

    /**
     * Set once by init; getInstance returns null until init has run.
     */
    private static RongEventManager instance;

    /**
     * Double-checked locking so concurrent first calls create a single instance; later calls keep
     * it and ignore the context they pass.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongEventManager.class) {
                if (instance == null) {
                    instance = new RongEventManager(context);
                }
            }
        }
    }

    /**
     * Registers with RongIM first, then builds the handler, both caches and the presenter, which
     * gets this object as its view.
     */
    private RongEventManager(Context context) {
        this.context = context;
        setRongListeners();
        handler = new Handler(this);
        groupCache = new HashMap<String, GroupBean>();
        memberCache = new HashMap<String, GroupMemberBean>();
        groupInfoPresenter = new GroupInfoPresenter(context, this);
    }



    public static RongEventManager getInstance() {
        return instance;
    }

    /**
     * The true argument tells RongIM to keep the info these providers return in its own cache; the
     * refreshUserInfoCache calls further down update that cache directly.
     */
    private void setRongListeners() {
        RongIM.setUserInfoProvider(this,true);
        RongIM.setGroupInfoProvider(this,true);
        RongIM.setConversationBehaviorListener(this);
        RongIM.setLocationProvider(this);
        RongIM.setConversationListBehaviorListener(this);
        // Unlike the static setters, this one goes through RongIM.getInstance(), so RongIM must
        // already be initialized when init is called.
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.setGroupUserInfoProvider(this,true);
    }

    /**
     * Attaches receive, connection-status and push listeners and configures the input bar. Each
     * conversation type listed below offers image and camera extensions next to plain text input.
     */
    public void initRongConnection() {
        //更改输入框
        RongIM.getInstance().getRongIMClient();

        RongIMClientWrapper.setOnReceiveMessageListener(this);
        RongIM.getInstance().getRongIMClient();
        RongIMClientWrapper.setConnectionStatusListener(this);
        RongIMClient.getInstance().setOnReceivePushMessageListener(this);

        RongIM.setPrimaryInputProvider(new TextInputProvider(RongContext.getInstance()));
        InputProvider.ExtendProvider[] provider = {
                new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance()),
        };
        // A second array with its own two providers is shared by the four non-private types, while
        // private chats use the first array.
        InputProvider.ExtendProvider[] provider_group = new InputProvider.ExtendProvider[]{
                new ImageInputProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance()),
        };

        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE,provider);
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION,provider_group);
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.GROUP,provider_group);
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE,provider_group);
        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.CHATROOM,provider_group);
    }

    /**
     * Replaces RongIM's push notification with a custom one for every push;
     * Notification.Builder.build needs API 16, hence the annotation.
     */
    @Override
    @TargetApi(16)
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        String type = pushNotificationMessage.getObjectName();
        Log.d(tag, "onReceived-onPushMessageArrive:" + pushNotificationMessage.getPushContent());

        Intent mainActIntent = new Intent();
        mainActIntent.setAction(Intent.ACTION_VIEW);

        Conversation.ConversationType mConversationType = pushNotificationMessage.getConversationType();
        //拿到应用的包名，为了定位到当前应用的界面。
        Uri uri = Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .build();
        mainActIntent.setData(uri);
        Log.d(tag, "onPushMessageArrive-url:" + uri.toString());

        //创建intent
        PendingIntent intent = PendingIntent.getActivity(RongContext.getInstance(), 0, mainActIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //用 notification build 来简单构建一条 notification 通知，
        android.app.Notification notification = new android.app.Notification
                .Builder(RongContext.getInstance())
                .setLargeIcon(getAppIconBitmap())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("自定义 notification")
                .setContentTitle("自定义 title")
                .setContentText("这是 Content:" + type)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        //拿到 notificationManager 后，发出 notification
        ((NotificationManager) (RongContext.getInstance().getSystemService(RongContext.getInstance().NOTIFICATION_SERVICE))).notify(0, notification);
        // The notify call above always uses id 0, so each new push replaces the previous
        // notification rather than adding another. Returning true marks the push as handled by the
        // app.
        return true;
    }

    //用 getAppIconBitmap 方法来获取当前应用的 icon ，用于 notification 的显示。
    private Bitmap getAppIconBitmap() {
        // Requires the launcher icon to load as a BitmapDrawable, since the result is cast before
        // its bitmap is taken.
        ApplicationInfo info = RongContext.getInstance().getApplicationInfo();
        PackageManager pm = RongContext.getInstance().getPackageManager();
        BitmapDrawable responseDrawable = (BitmapDrawable) info.loadIcon(pm);
        return responseDrawable.getBitmap();
    }

    /**
     * Picks a preview text by content type, refreshes discussion data on discussion notices, and
     * notifies only for qualifying private messages. Returning false leaves the message to
     * RongIM's normal handling.
     */
    @Override
    public boolean onReceived(Message message, int i) {

        MessageContent messageContent = message.getContent();

        // Sender info attached to the content; when it is absent, no notification is posted below.
        UserInfo userInfo = messageContent.getUserInfo();
        // Default preview, kept for every type that does not set its own, such as rich content and
        // notices.
        String ms = "你收到一条私聊消息";

        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            ms = textMessage.getContent();
            Log.d(tag, "onReceived-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            ms = "发送了一张图片";
            Log.d(tag, "onReceived-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            ms = "发送了一段语音";
            Log.d(tag, "onReceived-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(tag, "onReceived-RichContentMessage:" + richContentMessage.getContent());
        } else if (messageContent instanceof InformationNotificationMessage) {//小灰条提示消息
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
        } else if (messageContent instanceof ContactNotificationMessage) {//联系人消息

        } else if (messageContent instanceof DiscussionNotificationMessage) {//讨论组通知消息
            DiscussionNotificationMessage discussionNotificationMessage = (DiscussionNotificationMessage) messageContent;
            Log.d(tag, "onReceived-discussionNotificationMessage:getExtra;" + discussionNotificationMessage.getOperator());

            // A discussion change triggers a fresh lookup, so RongIM's cached discussion name
            // stays current.
            fetchDiscussion(message.getTargetId());

        } else {
            Log.d(tag, "onReceived-其他消息，自己来判断处理");
        }

        UserInfoBean me = UserSession.getInstance().getUser();
        // Requires attached sender info, a signed-in user, a sender id different from the session
        // id, and a PRIVATE conversation. For example, a group text from another user, or the
        // user's own message, posts nothing.
        if (userInfo != null && me != null && UserSession.getInstance().isLoggedIn() && (message.getSenderUserId() != null && !message.getSenderUserId().equals
                (UserSession.getInstance().getSessionId()) && message.getConversationType().compareTo(Conversation.ConversationType.PRIVATE) == 0)) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String title = "你被搭讪了";
            String mg = userInfo.getName() + ":" + ms;
            // The id comes from the sender id's hash, so repeated messages from one sender replace
            // one notification while different senders each get their own.
            mNotificationManager.notify(message.getSenderUserId().hashCode(), buildNotification(title, mg, context, userInfo.getName(),
                    userInfo.getUserId()));
        }

        return false;
    }

    protected Intent buildConversationIntent(Context mContext, String targetName, String targetId) {
        Uri uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", targetName)
                .build();

        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Builds an auto-cancelling notification with the given title and text; a tap opens the
     * private conversation with targetId.
     */
    public Notification buildNotification(String title, String content, Context mContext, String targetName, String targetId) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        Intent intent = buildConversationIntent(mContext, targetName, targetId);

        // Request code and flags are 0 every time. PendingIntent matching compares data URIs, so
        // different targets still get separate pending intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

        mBuilder.setContentTitle(title);

        mBuilder.setContentText(content);

        mBuilder.setContentIntent(pendingIntent);

        mBuilder.setAutoCancel(true);

        return mBuilder.build();
    }

    /**
     * Skips the lookup when RongIM or its client is not available. The result goes to
     * DiscussionCallback, which refreshes the discussion cache.
     */
    private void fetchDiscussion(String targetId) {
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().getDiscussion(targetId, new DiscussionCallback(this));
        }
    }

    /**
     * Returns the same message, so sending goes on unchanged; only text messages are logged, with
     * their extra.
     */
    @Override
    public Message onSend(Message message) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.e("devuser", "--onSend:" + textMessage.getContent() + ", extra=" + message.getExtra());
        }
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Log.e("devuser", "onSent:" + message.getObjectName() + ", extra=" + message.getExtra());

        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {
                //不在聊天室
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {
                //不在讨论组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                //不在群组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST)) {
                ToastUtils.showShortToast(context, "你在对方的黑名单中");
            }
        }

        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            Log.e(tag, "onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(tag, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(tag, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(tag, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Log.d(tag, "onSent-其他消息，自己来判断处理");
        }

        return false;
    }

    /**
     * Lookup order: the signed-in user from the session, then memberCache, then GroupMemberBean
     * and UserInfoBean rows in the database. Last comes a presenter request; null is returned
     * then, and RongIM gets the user only when refreshUserInfoCache is called, as
     * onUserInfoUpdated does.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserInfo u = null;
        if(userId.equals(UserSession.getInstance().getUserId()) && UserSession.getInstance().getUser() != null){
            UserInfoBean b = UserSession.getInstance().getUser();
            // The display name joins nickname, singer and song. For example, Ann, Adele and Hello
            // give "Ann Adele-Hello"; a null field prints as "null".
            String c = b.getNickname() + " " + b.getSinger() + "-" + b.getSong();
            // A null avatar is parsed from an empty string, giving an empty URI instead of a null
            // one.
            u = new UserInfo(userId, c, Uri.parse(b.getAvator() == null ? "" : b.getAvator()));
        }else {
            if (memberCache != null && memberCache.get(userId) != null) {
                GroupMemberBean b = memberCache.get(userId);
                String c = b.getNickname() + " " + b.getSinger() + "-" + b.getSong();
                u = new UserInfo(userId, c, Uri.parse(b.getAvator() == null ? "" : b.getAvator()));
            } else {
                try {
                    // A database error is printed and the lookup falls through to the next source
                    // instead of failing the call.
                    GroupMemberBean b = DbHelper.getDb().findById(GroupMemberBean.class, userId);
                    if (b != null) {
                        String c = b.getNickname() + " " + b.getSinger() + "-" + b.getSong();
                        u = new UserInfo(userId, c, Uri.parse(b.getAvator() == null ? "" : b.getAvator()));
                        return u;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                try {
                    UserInfoBean b = DbHelper.getDb().findById(UserInfoBean.class, userId);
                    if (b != null) {
                        String c = b.getNickname() + " " + b.getSinger() + "-" + b.getSong();
                        u = new UserInfo(userId, c, Uri.parse(b.getAvator() == null ? "" : b.getAvator()));
                        return u;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Nothing waits for the reply and nothing is cached here, so u is still null when
                // returned.
                groupInfoPresenter.getUserInfo(userId);
            }
        }
        return u;
    }

    /**
     * Looks in groupCache, then the database, caching any database hit; returns null when neither
     * has the id. Unknown groups trigger no remote request.
     */
    @Override
    public Group getGroupInfo(String groupId) {
        GroupBean b = groupCache.get(groupId);
        if (b == null) {
            try {
                b = DbHelper.getDb().findById(GroupBean.class, groupId);
            } catch (DbException e) {
                e.printStackTrace();
            }

            if (b != null) {
                groupCache.put(groupId, b);
            }
        }
        return b != null ? new Group(groupId, b.getTitle(), Uri.parse(b.getAvator() == null ? "" : b.getAvator())) : null;
    }

    /**
     * Public service accounts open RongIM's profile screen, started with the stored context rather
     * than the clicked one. Other users open PersonalDetailActivity only when someone is logged
     * in, the single case that returns true.
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        if (userInfo != null) {
            if (conversationType.equals(Conversation.ConversationType.PUBLIC_SERVICE) || conversationType.equals(Conversation
                    .ConversationType.APP_PUBLIC_SERVICE)) {
                RongIM.getInstance().startPublicServiceProfile(this.context, conversationType, userInfo.getUserId());
            }else {
                if(UserSession.getInstance().isLoggedIn()){
                    Intent intent = new Intent(context, PersonalDetailActivity.class);
                    intent.putExtra("USER", userInfo.getUserId());
                    intent.putExtra("NICKNAME", userInfo.getName());
                    context.startActivity(intent);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returning true consumes every portrait long-press, so RongIM runs no default action for it.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        Log.e(tag, "----onUserPortraitLongClick");
        return true;
    }

    /**
     * Real-time location start messages are always consumed. Image messages open PhotoActivity,
     * yet they still return false, as every other type does.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        Log.e(tag, "----onMessageClick");

        if (message.getContent() instanceof RealTimeLocationStartMessage) {
            RealTimeLocationConstant.RealTimeLocationStatus realTimeLocationCurrentState = RongIMClient.getInstance().getRealTimeLocationCurrentState(message.getConversationType(), message.getTargetId());
            // Only an incoming invitation shows the join dialog; the other states do nothing on
            // click.
            if (realTimeLocationCurrentState == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING) {
                AlterDialogFragment alterDialogFragment = AlterDialogFragment.newInstance("", "加入位置共享", "取消", "加入");
                alterDialogFragment.setOnAlterDialogBtnListener(new LocationShareDialogListener(this, message, context, alterDialogFragment));
                // The cast requires the click to come from a FragmentActivity, whose fragment
                // manager shows the dialog.
                alterDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager());

            } else if (realTimeLocationCurrentState == null || realTimeLocationCurrentState == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING) {

            } else if (realTimeLocationCurrentState == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED) {
            }
            return true;
        } else if (message.getContent() instanceof LocationMessage) {

        } else if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage mRichContentMessage = (RichContentMessage) message.getContent();
            Log.d("Begavior", "extra:" + mRichContentMessage.getExtra());
            Log.e(tag, "----RichContentMessage-------");

        } else if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, PhotoActivity.class);
            // Prefers the local copy of the image and falls back to the remote URI.
            intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());

            // The thumbnail extra is optional and added only when one is known.
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());
            context.startActivity(intent);
        } else if (message.getContent() instanceof PublicServiceMultiRichContentMessage) {
            Log.e(tag, "----PublicServiceMultiRichContentMessage-------");
        } else if (message.getContent() instanceof PublicServiceRichContentMessage) {
            Log.e(tag, "----PublicServiceRichContentMessage-------");
        }
        Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        // 这里可以自己处理 url 的点击事件
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        Log.e(tag, "----onMessageLongClick");

        return false;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Each connection status change is logged.
        Log.d(tag, "onChanged:" + connectionStatus);
        if (connectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getMessage())) {

        }
    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

    }

    // 开始位置共享
    void startLocationShare(Context context, Conversation.ConversationType conversationType, String targetId) {
        // Starts a new real-time location session; LocationShareDialogListener calls this when the
        // state is null or idle.
        RongIMClient.getInstance().startRealTimeLocation(conversationType, targetId);
    }

    // 加入位置共享
    final void joinLocationShare(Context context, Conversation.ConversationType conversationType, String targetId) {
        // Joins the running session; LocationShareDialogListener calls this for any non-idle
        // state.
        RongIMClient.getInstance().joinRealTimeLocation(conversationType, targetId);
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        MessageContent messageContent = uiConversation.getMessageContent();
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    public void onRequestResult(AbstractHttpRequest abstractRequest, Object o) {
    }

    @Override
    public void onGroupUpdated(GroupBean group) {

    }

    /**
     * Pushes a fetched user into RongIM's user cache, using the same display-name format as
     * getUserInfo. A null bean is ignored.
     */
    @Override
    public void onUserInfoUpdated(UserInfoBean b) {
        if(b != null){
            String c = b.getNickname() + " " + b.getSinger() + "-" + b.getSong();
            UserInfo userInfo = new UserInfo(b.get_id(), c, Uri.parse(b.getAvator() == null ? "" : b.getAvator()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);

            // For the signed-in user, the new info also becomes the current user info.
            if(b.get_id().equals(UserSession.getInstance().getUserId())) {
                RongIM.getInstance().setCurrentUserInfo(userInfo);
                // Outgoing messages then carry the sender info that onReceived checks before it
                // notifies.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
            }
        }
    }

    /**
     * Adds or overwrites groups by id, recreating the map if it is missing; getGroupInfo then
     * finds them without the database.
     */
    public void cacheGroups(List<GroupBean> list) {
        if(groupCache == null){groupCache = new HashMap<String, GroupBean>();}
        for (GroupBean item : list){
            groupCache.put(item.get_id(), item);
        }
    }

    /**
     * Stores each member by id for getUserInfo and refreshes RongIM's user cache right away, so
     * names and avatars already on screen update.
     */
    public void cacheGroupMembers(List<GroupMemberBean> list) {
        if(memberCache == null){memberCache = new HashMap<String, GroupMemberBean>();}
        for (GroupMemberBean b : list){
            memberCache.put(b.get_id(), b);
            String c = b.getNickname() + " " + b.getSinger() + "-" + b.getSong();
            UserInfo userInfo = new UserInfo(b.get_id(), c, Uri.parse(b.getAvator() == null ? "" : b.getAvator()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * Gives no per-group member info: null for every group and user.
     */
    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return null;
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Every handler message is reported as not handled.
        return false;
    }

    /**
     * Does nothing when no user is signed in. Otherwise it sets the new singer and song, saves the
     * user, and republishes the display name to RongIM as current user info attached to outgoing
     * messages.
     */
    public void updateSingerAndSong(String singer, String song){
        UserInfoBean me = UserSession.getInstance().getUser();
        if(me != null){
            me.setSong(song);
            me.setSinger(singer);
            try {
                DbHelper.getDb().saveOrUpdate(me);
            } catch (DbException e) {
                // A save failure is only printed; RongIM is still updated below, so the shown name
                // can differ from the stored row.
                e.printStackTrace();
            }
            String c = me.getNickname() + " " + me.getSinger() + "-" + me.getSong();
            UserInfo userInfo = new UserInfo(me.get_id(), c, Uri.parse(me.getAvator() == null ? "" : me.getAvator()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            RongIM.getInstance().setCurrentUserInfo(userInfo);
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
    }
}
