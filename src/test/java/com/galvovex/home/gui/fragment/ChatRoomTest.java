/*
 * Drives the home screen's chat page against the test server: signing in from the login hint, then
 * opening the hall, singer and city rooms and checking the room's target id, sending, the member
 * tab's label and the share panel. chatHome finds the chat page, room reaches the conversation
 * fragment two fragment managers below it, and send and first walk the view tree to type and press
 * send. Tests that hold the server's monitor make the page act before any answer arrives; waitFor
 * then polls once the block is left.
 */
package com.galvovex.home.gui.fragment;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.gui.HomeActivity;
import com.galvovex.home.music.MusicLoader;
import com.galvovex.home.presenter.UserSession;

import org.junit.Test;

import java.lang.reflect.Field;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat room page: sign-in and the IM connection, the rooms, the member tab, sending in a room.
 */
public class ChatRoomTest extends AppTest {

    @Test
    public void signInConnectsImAndUncoversThePage() throws Exception {
        HomeActivity home;
        // The stand-in server answers nothing while its lock is held, so the page stays signed out.
        synchronized (server) {
            // Opened while the server is held, so the page can only show its signed-out state.
            home = openHome();
            assertTrue(find(home, R.id.layout_login_hint).isShown());
            long now = SystemClock.uptimeMillis();
            // A bare ACTION_DOWN at (10, 10) sent straight to the hint; the assert checks the hint
            // consumed it, which starts the sign-in.
            assertTrue(find(home, R.id.layout_login_hint).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
            assertNull(RongIMClient.getInstance().getCurrentUserId());
        }
        // Polled only after the synchronized block ends, since the server cannot answer before
        // then.
        waitFor("IM connection", () -> RongIMClient.getInstance().getCurrentUserId() != null);
        assertEquals(UserSession.getInstance().getUserId(), RongIMClient.getInstance().getCurrentUserId());
        assertFalse(find(home, R.id.layout_login_hint).isShown());
        // Both private and chat room conversations get the same count of input extension
        // providers.
        assertEquals(2, RongIM.getInstance().getInputExtensionProviders(Conversation.ConversationType.PRIVATE).length);
        assertEquals(2, RongIM.getInstance().getInputExtensionProviders(Conversation.ConversationType.CHATROOM).length);
    }

    @Test
    public void hallRoomSendsAndMemberTabListsItsMembers() throws Exception {
        HomeActivity home = openHomeSignedIn();
        waitFor("IM connection", () -> RongIMClient.getInstance().getCurrentUserId() != null);
        String nickname = UserSession.getInstance().getUser().getNickname();
        find(home, R.id.hall).performClick();
        // Runs the queued fragment work so the room exists before room(home) looks it up.
        idle();
        ConversationFragment room = room(home);
        assertEquals(Conversation.ConversationType.CHATROOM, room.getConversationType());
        // A room's target id is the decimal hashCode of a "kind#name" key; the singer and city
        // rooms below use "singer#" and "area#" the same way.
        assertEquals(String.valueOf("hall#大厅".hashCode()), room.getTargetId());

        send(room.getView(), "大家好");
        assertEquals(1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.CHATROOM, room.getTargetId()).size());
        // The sender line reads "nickname singer-song", as the IM name in ProfilePageTest shows;
        // this account has played nothing, so both parts print as null.
        assertTrue(texts(room.getView()).containsAll(java.util.Arrays.asList(nickname + " null-null", "大家好")));

        String me = UserSession.getInstance().getUserId();
        // Reads the chat page's members field directly and waits until the server's list holds
        // this user.
        waitFor("the hall's members", () -> chatHome(home).members != null && chatHome(home).members.stream().anyMatch(member -> me.equals(member.get_id())));
        find(home, R.id.member).performClick();
        waitFor("the member rows", () -> texts(find(home, R.id.member_list)).contains(nickname));
        int rows = ((RecyclerView) find(home, R.id.member_list)).getAdapter().getItemCount();
        // The tab label embeds the adapter's row count, so the two must agree.
        assertEquals("成员(" + rows + "人)", memberLabel(home));
    }

    @Test
    public void singerRoomWithTwoMembersOrFewerOffersSharing() throws Exception {
        // nanoTime keeps the singer, and so the singer room's key, new on every run.
        String singer = "歌手" + System.nanoTime();
        server.play(server.addUser(singer + "@x.example", "secret1", "同好"), singer, "一首歌");
        HomeActivity home = openHomeSignedIn();
        // The singer button opens the room of this current singer.
        MusicLoader.getInstance().setCurrentSinger(singer);
        // The room opens before the server answers, as over a real network.
        synchronized (server) {
            find(home, R.id.singer).performClick();
            idle();
        }
        // The share panel shows only after the server has answered, so this waits past the
        // synchronized block.
        waitFor("the share view", () -> sharing(home));
        assertEquals(String.valueOf(("singer#" + singer).hashCode()), room(home).getTargetId());

        // The city room is the user's area; with one member it is still no singer room.
        String area = "城" + System.nanoTime();
        Field field = UserInfoBean.class.getDeclaredField("area");
        field.setAccessible(true);
        // The city button builds its room key from the session user's area, written here by
        // reflection on the private field.
        field.set(UserSession.getInstance().getUser(), area);
        find(home, R.id.city).performClick();
        // The label reaching one member shows the city room has loaded; idle then settles the
        // fragment swap before its id is read.
        waitFor("the city's members", () -> "成员(1人)".equals(memberLabel(home)));
        idle();
        assertEquals(String.valueOf(("area#" + area).hashCode()), room(home).getTargetId());
        assertFalse(sharing(home));

        // A second user playing the same singer brings the singer room to three members, above the
        // two that allow sharing.
        server.play(server.addUser(singer + "2@x.example", "secret1", "又一个"), singer, "二首歌");
        find(home, R.id.singer).performClick();
        waitFor("three members", () -> "成员(3人)".equals(memberLabel(home)));
        idle();
        assertFalse(sharing(home));
    }

    private static boolean sharing(HomeActivity home) {
        // The panel may not be in the hierarchy at all, hence the null check before isShown.
        return find(home, R.id.share_panel) != null && find(home, R.id.share_panel).isShown();
    }

    private static String memberLabel(HomeActivity home) {
        return ((TextView) find(home, R.id.member)).getText().toString();
    }

    static ChatHomeFragment chatHome(HomeActivity home) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ChatHomeFragment) {
                return (ChatHomeFragment) page;
            }
        }
        // Fails the test outright instead of returning null.
        throw new AssertionError("no chat home page");
    }

    static ConversationFragment room(HomeActivity home) {
        Fragment room = chatHome(home).getChildFragmentManager().findFragmentById(R.id.chatroom_content);
        // The conversation sits two levels down: the chat page's child manager holds the
        // chatroom_content fragment, whose own child manager holds the ConversationFragment.
        return (ConversationFragment) room.getChildFragmentManager().findFragmentById(R.id.conversation);
    }

    /**
     * Types the text into the conversation's input and taps its send button.
     */
    static void send(View conversation, String text) {
        ((EditText) first(conversation, EditText.class, null)).setText(text);
        // The send button is the first Button whose label matches; first returns null if none
        // does.
        first(conversation, Button.class, "发送").performClick();
        idle();
    }

    /**
     * Depth-first, parent before children; a null text matches any view of the type, while a given
     * text casts the view to TextView, so the type must be one.
     */
    static View first(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        // The ViewGroup check in the condition makes leaves end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
