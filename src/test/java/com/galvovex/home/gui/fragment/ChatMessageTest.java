package com.galvovex.home.gui.fragment;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.gui.ConversationActivity;
import com.galvovex.home.gui.HomeActivity;
import com.galvovex.home.gui.PhotoActivity;
import com.galvovex.home.im.RongEventManager;
import com.galvovex.home.parser.GsonHolder;
import com.galvovex.home.presenter.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant.RealTimeLocationStatus;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static com.galvovex.home.gui.fragment.ChatMemberTest.start;
import static com.galvovex.home.gui.fragment.ChatRoomTest.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Private chat and its notification, the messages page, photos, location sharing and the IM
 * user info provider.
 */
public class ChatMessageTest extends AppTest {

    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    private static final Conversation.ConversationType CHATROOM = Conversation.ConversationType.CHATROOM;

    @Test
    public void privateMessageNotifiesAndItsConversationShowsAndSends() throws Exception {
        openHomeSignedIn();
        String other = server.addUser("p" + System.nanoTime() + "@x.example", "secret1", "阿飞");
        RongIMClient.getInstance().deliverMessage(PRIVATE, other, new UserInfo(other, "阿飞", null), TextMessage.obtain("在吗"));

        // The notification id is the sender id's hashCode, and its text joins the sender name and
        // the content with a colon, as in "阿飞:在吗". A tap is simulated by starting the activity
        // from the notification's saved intent.
        Notification notification = notifications().getNotification(other.hashCode());
        assertEquals("阿飞:在吗", shadowOf(notification).getContentText().toString());
        ConversationFragment conversation = conversation(start(ConversationActivity.class, shadowOf(notification.contentIntent).getSavedIntent()));
        assertEquals(other, conversation.getTargetId());
        // Names in the conversation end in " null-null", the same form getUserInfo returns in the
        // provider test below.
        waitFor("the sender's name from the server", () -> texts(conversation.getView()).contains("阿飞 null-null"));
        assertTrue(texts(conversation.getView()).contains("在吗"));

        ChatRoomTest.send(conversation.getView(), "在的");
        // Two messages are expected: the one received and the one just sent.
        assertEquals(2, RongIMClient.getInstance().getMessages(PRIVATE, other).size());
        String me = UserSession.getInstance().getUser().getNickname() + " null-null";
        assertTrue(texts(conversation.getView()).containsAll(java.util.Arrays.asList(me, "在的")));
    }

    @Test
    public void notifiesOnlyPrivateMessagesOfAnotherConversationWhileSignedIn() throws Exception {
        openHomeSignedIn();
        // open makes "open-user" the current conversation. A chatroom message and a message to
        // that open conversation must raise nothing, a private message to another conversation
        // raises one notification, and after the token is emptied a further private message adds
        // none.
        open("open-user");
        deliver(CHATROOM, "room", "closed-user", TextMessage.obtain("a"));
        deliver(PRIVATE, "open-user", "open-user", TextMessage.obtain("b"));
        assertTrue(notifications().getAllNotifications().isEmpty());
        deliver(PRIVATE, "closed-user", "closed-user", TextMessage.obtain("c"));
        assertEquals(1, notifications().getAllNotifications().size());

        UserSession.getInstance().setToken("");
        deliver(PRIVATE, "third-user", "third-user", TextMessage.obtain("d"));
        assertEquals(1, notifications().getAllNotifications().size());
    }

    @Test
    public void messagesPageListsPrivateConversationsAndOpensOne() throws Exception {
        HomeActivity home = openHomeSignedIn();
        deliver(PRIVATE, "u1", "u1", TextMessage.obtain("第一条"));
        deliver(PRIVATE, "u2", "u2", TextMessage.obtain("第二条"));
        // The chatroom message must stay off the messages page, which lists only private
        // conversations. Home pager page 0, then friend pager page 1, bring up the conversation
        // list.
        deliver(CHATROOM, "room", "u3", TextMessage.obtain("群里"));
        ((ViewPager) find(home, R.id.home_pager)).setCurrentItem(0);
        ((ViewPager) find(home, R.id.friend_pager)).setCurrentItem(1);
        idle();
        View list = find(home, R.id.conversation_list);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("第一条", "第二条")));
        assertFalse(texts(list).contains("群里"));

        ((View) first(list, TextView.class, "第一条").getParent()).performClick();
        // The device's locale does not change how the conversation's type is read.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        ConversationFragment conversation;
        try {
            conversation = conversation(start(ConversationActivity.class, shadowOf(home).getNextStartedActivity()));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("u1", conversation.getTargetId());
        assertTrue(texts(conversation.getView()).contains("第一条"));
    }

    @Test
    public void tappingAnImageOpensItInPhotoActivity() throws Exception {
        HomeActivity home = openHomeSignedIn();
        Robolectric.setupContentProvider(Photos.class, "photos");
        find(home, R.id.hall).performClick();
        idle();
        ConversationFragment room = ChatRoomTest.room(home);
        Uri photo = Uri.parse("content://photos/1.png");
        deliver(CHATROOM, room.getTargetId(), "u1", ImageMessage.obtain(null, photo));
        ((ViewGroup) first(room.getView(), TextView.class, "u1").getParent()).getChildAt(1).performClick();
        // Clicking the image reads no file; the first read happens only when PhotoActivity starts.
        assertTrue(Photos.opened.isEmpty());
        PhotoActivity page = start(PhotoActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(photo, Photos.opened.get(0));
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.photo);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) shown.getView()).getDrawable()).getBitmap();
        // The shown bitmap must be 7 wide and 5 high, the size of the PNG that Photos serves.
        assertEquals(Arrays.asList(7, 5), Arrays.asList(bitmap.getWidth(), bitmap.getHeight()));
    }

    @Test
    public void messageWhileDisconnectedRaisesAPushNotificationThatOpensHome() throws Exception {
        openHomeSignedIn();
        // Waiting for the connection makes the logout happen from a connected state. The message
        // that follows raises notification id 0, whose intent must resolve to HomeActivity.
        waitFor("IM connection", () -> RongIMClient.getInstance().getCurrentUserId() != null);
        RongIM.getInstance().logout();
        deliver(PRIVATE, "u1", "u1", TextMessage.obtain("离线"));
        Intent tap = shadowOf(notifications().getNotification(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void joiningAnIncomingLocationShare() throws Exception {
        openHomeSignedIn();
        deliver(PRIVATE, "u1", "u1", new RealTimeLocationStartMessage());
        // An incoming RealTimeLocationStartMessage shows in the conversation as "[位置共享]", and
        // clicking it asks whether to join.
        View body = first(conversation(open("u1")).getView(), TextView.class, "[位置共享]");
        body.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("加入位置共享", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting must leave the location share with u1 in the connected state.
        assertEquals(RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED,
                RongIMClient.getInstance().getRealTimeLocationCurrentState(PRIVATE, "u1"));

        dialog.dismiss();
        body.performClick();
        idle();
        // After the dialog is dismissed, clicking again must reuse the same dialog instance rather
        // than build a new one.
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void userInfoProviderAsksSessionCacheDatabaseThenServer() throws Exception {
        openHomeSignedIn();
        // Lookup order checked below: the signed-in user, then group members cached in memory,
        // then stored GroupMemberBean, then stored UserInfoBean. For m1 the cached "缓存" beats the
        // stored "库里成员", and for m2 the member beats the user. An unknown id returns null at once
        // and is later fetched into the IM cache.
        RongEventManager provider = RongEventManager.getInstance();
        UserInfoBean me = UserSession.getInstance().getUser();
        assertEquals(me.getNickname() + " null-null", provider.getUserInfo(me.get_id()).getName());

        provider.cacheGroupMembers(Collections.singletonList(bean(GroupMemberBean.class, "m1", "缓存")));
        DbHelper.getDb().saveOrUpdate(bean(GroupMemberBean.class, "m1", "库里成员"));
        assertEquals("缓存 null-null", provider.getUserInfo("m1").getName());
        DbHelper.getDb().saveOrUpdate(bean(GroupMemberBean.class, "m2", "库里成员"));
        DbHelper.getDb().saveOrUpdate(bean(UserInfoBean.class, "m2", "库里用户"));
        DbHelper.getDb().saveOrUpdate(bean(UserInfoBean.class, "m3", "库里用户"));
        assertEquals("库里成员 null-null", provider.getUserInfo("m2").getName());
        assertEquals("库里用户 null-null", provider.getUserInfo("m3").getName());

        String other = server.addUser("q" + System.nanoTime() + "@x.example", "secret1", "远方");
        assertNull(provider.getUserInfo(other));
        waitFor("the fetched user in the IM cache", () -> RongIM.getInstance().getUserInfo(other) != null
                && "远方 null-null".equals(RongIM.getInstance().getUserInfo(other).getName()));
    }

    /**
     * Another user's message to this one; the sender's client attaches the sender's id as name.
     */
    private static void deliver(Conversation.ConversationType type, String targetId, String sender, MessageContent content) {
        RongIMClient.getInstance().deliverMessage(type, targetId, new UserInfo(sender, sender, null), content);
        idle();
    }

    private static ConversationActivity open(String targetId) {
        return start(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.galvovex.home/conversation/private?title=t&targetId=" + targetId)));
    }

    /**
     * Builds the bean through the app's Gson from JSON holding only _id and nickname, so Gson
     * leaves every other field at its default.
     */
    private static <T> T bean(Class<T> type, String id, String nickname) {
        return GsonHolder.getInstance().getGson().fromJson("{\"_id\":\"" + id + "\",\"nickname\":\"" + nickname + "\"}", type);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static ConversationFragment conversation(ConversationActivity chat) {
        return (ConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.conversation);
    }

    /**
     * Records which photos are read and serves each as a 7x5 PNG.
     */
    public static class Photos extends ContentProvider {
        /**
         * Static so that the test can read it. onCreate clears it when setupContentProvider
         * creates the provider, so each registration starts empty.
         */
        static final List<Uri> opened = new ArrayList<>();

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            opened.add(uri);
            File file = new File(getContext().getCacheDir(), "served.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        public boolean onCreate() { opened.clear(); return true; }
        /**
         * The remaining abstract members of ContentProvider are required, but the photo tests use
         * only openFile and getType, so these return null or 0.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
