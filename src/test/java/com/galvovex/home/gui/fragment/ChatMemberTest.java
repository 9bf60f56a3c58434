/*
 * Robolectric tests that open a singer's member list on the home screen and check where a member
 * row leads. They cover the personal page with its add/delete friend toggle and its private chat,
 * a long-press rate with vibration, pushed rate messages that update the user's own row and the
 * chatroom tip, and reconnecting IM after a restart. Each test starts with openMemberList, which
 * seeds the server with a second user playing a fresh singer and stores that user's id in the
 * shared field other. row finds a member's list item by nickname, push feeds a custom message to
 * the push handler, and start builds an activity from a captured intent and drains the main
 * looper.
 */
package com.galvovex.home.gui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.home.AppTest;
import com.galvovex.home.MusicApplication;
import com.galvovex.home.R;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.gui.ConversationActivity;
import com.galvovex.home.gui.HomeActivity;
import com.galvovex.home.gui.PersonalDetailActivity;
import com.galvovex.home.gui.SplashActivity;
import com.galvovex.home.model.GroupMemberWrapper;
import com.galvovex.home.music.MusicLoader;
import com.galvovex.home.presenter.UserSession;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room's members: their page (profile, friends, private chat) and rates.
 */
public class ChatMemberTest extends AppTest {

    /**
     * Collects each GroupMemberWrapper posted on the default EventBus through onEvent, in arrival
     * order, but only after a test has registered this instance. The friend test expects exactly
     * two entries: one checked, then one unchecked.
     */
    private final List<GroupMemberWrapper> posted = new ArrayList<>();
    /**
     * Id of the second member created by openMemberList, which every test calls first; the field
     * is null until then.
     */
    private String other;

    /**
     * EventBus finds this subscriber by its onEvent name once register(this) has run, and delivers
     * each posted GroupMemberWrapper to it.
     */
    public void onEvent(GroupMemberWrapper wrapper) {
        posted.add(wrapper);
    }

    @Test
    public void memberPageAddsAndDeletesFriendAndOpensChat() throws Exception {
        HomeActivity home = openMemberList();
        row(home, "同好").performClick();
        PersonalDetailActivity page = start(PersonalDetailActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor("the profile", () -> texts(page.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("同好", "一首歌")));
        TextView friend = (TextView) page.findViewById(R.id.tv_addfriend);
        assertEquals("加为好友", friend.getText().toString());
        // Registering only after the profile has loaded and its initial label has been checked
        // keeps wrappers posted earlier out of posted, so the list holds just the add and the
        // delete.
        EventBus.getDefault().register(this);

        friend.performClick();
        waitFor("added", () -> "删除好友".equals(friend.getText().toString()));
        // A second page opened for the same user id must already read "删除好友", which shows that the
        // added friend is stored beyond the page that added it.
        PersonalDetailActivity again = start(PersonalDetailActivity.class, new Intent(home, PersonalDetailActivity.class).putExtra("USER", other));
        waitFor("the friend's profile", () -> "删除好友".equals(((TextView) again.findViewById(R.id.tv_addfriend)).getText().toString()));
        friend.performClick();
        waitFor("deleted", () -> "加为好友".equals(friend.getText().toString()));
        // Entry 0 comes from the add (checked). Entry 1 comes from the delete (unchecked) and
        // carries other's id.
        assertEquals(2, posted.size());
        assertTrue(posted.get(0).isChecked() && !posted.get(1).isChecked());
        assertEquals(other, posted.get(1).getMember().get_id());

        page.findViewById(R.id.tv_chat).performClick();
        ConversationActivity chat = start(ConversationActivity.class, shadowOf(page).getNextStartedActivity());
        ConversationFragment conversation = (ConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.conversation);
        assertEquals(Conversation.ConversationType.PRIVATE, conversation.getConversationType());
        assertEquals(other, conversation.getTargetId());

        // An incoming private message from other gives the conversation a portrait. The first
        // ImageView in the fragment's view is taken to be that portrait, and clicking it must
        // start a personal page showing the sender's nickname.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, other, new UserInfo(other, "同好", null), TextMessage.obtain("嗨"));
        idle();
        ChatRoomTest.first(conversation.getView(), ImageView.class, null).performClick();
        PersonalDetailActivity fromPortrait = start(PersonalDetailActivity.class, shadowOf(chat).getNextStartedActivity());
        waitFor("the portrait's profile", () -> texts(fromPortrait.getWindow().getDecorView()).contains("同好"));
    }

    @Test
    public void longPressRatesAMemberAndRateEventsMarkOwnRow() throws Exception {
        HomeActivity home = openMemberList();
        String me = UserSession.getInstance().getUser().getNickname();
        row(home, "同好").performLongClick();
        // One long press counts as one rate for that member, so the row's text becomes "赞 1"; the
        // device must also vibrate for 700 ms.
        waitFor("the new rate", () -> texts(row(home, "同好")).contains("赞 1"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(700L, shadowOf(vibrator).getMilliseconds());

        // The pushed message carries the current user's count as the server reports it, and the
        // user's own row must show exactly that number after "赞 ".
        int rate = server.rate(UserSession.getInstance().getUserId());
        push("{\"action\":\"rate\",\"origin\":\"" + other + "\",\"content\":\"小明\",\"rate\":" + rate + "}");
        assertTrue(texts(row(home, me)).contains("赞 " + rate));
        assertTrue(texts(find(home, R.id.chatroom_content)).contains("小明为你点赞"));
        // While the member tab is showing, a rate push leaves the message mark hidden. After
        // switching to the hall tab, the same kind of push must make it visible.
        assertEquals(View.GONE, find(home, R.id.msg_mark).getVisibility());

        find(home, R.id.hall).performClick();
        idle();
        push("{\"action\":\"rate\",\"origin\":\"" + other + "\",\"content\":\"小红\",\"rate\":" + rate + "}");
        assertEquals(View.VISIBLE, find(home, R.id.msg_mark).getVisibility());

        // A rate that comes while the member list still loads (on a first start no members are
        // stored) shows its tip all the same.
        DbHelper.getDb().dropTable(GroupMemberBean.class);
        synchronized (server) {
            find(home, R.id.city).performClick();
            find(home, R.id.member).performClick();
            idle();
            push("{\"action\":\"rate\",\"origin\":\"" + other + "\",\"content\":\"小刚\",\"rate\":" + rate + "}");
            assertTrue(texts(find(home, R.id.chatroom_content)).contains("小刚为你点赞"));
        }
    }

    @Test
    public void ownMemberPageKeepsTheImConnectionOfTheNextStart() throws Exception {
        HomeActivity home = openMemberList();
        String id = UserSession.getInstance().getUserId();
        row(home, UserSession.getInstance().getUser().getNickname()).performClick();
        start(PersonalDetailActivity.class, shadowOf(home).getNextStartedActivity());
        AccountsTest.settle();

        // After the user opens their own page, the process state is cleared, the application is
        // recreated, and the splash runs for three seconds of looper time. The activity it starts
        // next is used as home. IM must then connect as the same user id, and a chatroom message
        // must still send.
        clearProcess();
        ((MusicApplication) RuntimeEnvironment.getApplication()).onCreate();
        Activity splash = start(SplashActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        HomeActivity again = start(HomeActivity.class, shadowOf(splash).getNextStartedActivity());
        waitFor("IM connection", () -> id.equals(RongIMClient.getInstance().getCurrentUserId()));
        find(again, R.id.hall).performClick();
        idle();
        ConversationFragment hall = ChatRoomTest.room(again);
        ChatRoomTest.send(hall.getView(), "又来了");
        assertEquals(1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.CHATROOM, hall.getTargetId()).size());
    }

    /**
     * Wraps the JSON as a UMessage and hands it to the push agent's handler through
     * dealWithCustomMessage, the path a custom push takes. It then idles so the UI changes have
     * happened before the caller asserts. Example:
     * {"action":"rate","origin":other,"content":"小明","rate":N} is expected to show "小明为你点赞".
     */
    private static void push(String custom) {
        Context context = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(context).getMessageHandler().dealWithCustomMessage(context, new UMessage(custom));
        idle();
    }

    /**
     * Home on the member tab of a singer's room, with another member playing that singer.
     */
    private HomeActivity openMemberList() throws Exception {
        // The nanoTime suffix makes the singer unique per call, so members left on the server by
        // earlier tests never join this singer's list.
        String singer = "歌手" + System.nanoTime();
        other = server.addUser(singer + "@x.example", "secret1", "同好");
        server.play(other, singer, "一首歌");
        HomeActivity home = openHomeSignedIn();
        MusicLoader.getInstance().setCurrentSinger(singer);
        find(home, R.id.singer).performClick();
        ChatHomeFragment page = ChatRoomTest.chatHome(home);
        // Exactly two members are expected: the seeded user at index 0, and the signed-in user.
        // Waiting for the fragment's data before switching tabs ensures the list has rows to
        // build.
        waitFor("the singer's members", () -> page.members != null && page.members.size() == 2 && other.equals(page.members.get(0).get_id()));
        find(home, R.id.member).performClick();
        waitFor("the member rows", () -> ((RecyclerView) find(home, R.id.member_list)).getChildCount() == 2);
        return home;
    }

    /**
     * Measures the list and lays it out at 1000x2000 so that the RecyclerView creates child views
     * for its items. It returns the first child whose texts contain the nickname, or throws an
     * AssertionError listing every text in the list.
     */
    private static View row(HomeActivity home, String nickname) {
        RecyclerView list = (RecyclerView) find(home, R.id.member_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(nickname)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + nickname + " in " + texts(list));
    }

    /**
     * Package-visible and static so that ChatMessageTest can import it. setup moves the activity
     * through creation to resumed, and idle then runs the work that this queued.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
