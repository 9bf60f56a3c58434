/*
 * Exercises the home screen's friends page, meaning its friend list, keyword search and my rooms
 * tab, and how the friend and room lists empty and reload when CheckState events are posted on the
 * EventBus. page finds a child fragment of FriendHomeFragment, items reads every adapter item by
 * binding a throwaway view holder, row scrolls to an item and returns its live child view, and
 * shown searches every window so popup content can be found. Server-side setup goes through
 * befriend and the server's addUser and play before the activity that should see it is built.
 */
package com.galvovex.home.gui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.gui.HomeActivity;
import com.galvovex.home.gui.PersonalDetailActivity;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.network.Urls;
import com.galvovex.home.presenter.UserSession;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: the home screen's friends page (friend list, friend search, my rooms) against the
 * stand-in server. The guest account is shared by all tests of a run, so the lists may hold
 * friends and rooms of other tests; each test looks only at its own.
 */
public class FriendsTest extends AppTest {

    @Test
    public void friendListLoadsFollowsTheSignInStateAndOpensAFriend() throws Exception {
        // Leaves a signed-in session, so the activity built below starts signed in.
        openHomeSignedIn();
        String name = unique("Fanny");
        String id = server.addUser(name + "@x.example", "pw123456", name);
        server.play(id, "Faye", "Red Bean");
        // Done on the server before the activity is built, so its first load already holds this
        // friend.
        befriend(id);
        // A home screen opened signed in loads the friends by itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page(home, MyFriendsFragment.class).findViewById(R.id.friend_list);
        waitFor("the friend list", () -> items(list).contains(name));
        // A row holds the nickname and then the "singer-song" text of what the friend played.
        assertEquals(Arrays.asList(name, "Faye-Red Bean"), texts(row(list, name)));

        EventBus.getDefault().post(new CheckState(false));
        idle();
        // A signed-out state empties the shown rows at once; idle lets the event's work run first.
        assertEquals(0, list.getChildCount());
        EventBus.getDefault().post(new CheckState(true));
        waitFor("the reloaded friend list", () -> items(list).contains(name));

        row(list, name).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A row click carries the friend's id and nickname as the USER and NICKNAME extras.
        assertEquals(id, detail.getStringExtra("USER"));
        assertEquals(name, detail.getStringExtra("NICKNAME"));
    }

    @Test
    public void friendAddedOrRemovedOnAMemberPageIsPutInOrTakenOutInPlace() throws Exception {
        openHomeSignedIn();
        String old = unique("Olga");
        // An older friend keeps the list non-empty, so adding can be checked against existing
        // rows.
        befriend(server.addUser(old + "@x.example", "pw123456", old));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) page(home, MyFriendsFragment.class).findViewById(R.id.friend_list);
        waitFor("the friend list", () -> items(list).contains(old));
        List<String> before = items(list);

        String name = unique("Gina");
        String id = server.addUser(name + "@x.example", "pw123456", name);
        // Builds the same intent a row click would start.
        Intent intent = new Intent(home, PersonalDetailActivity.class).putExtra("USER", id).putExtra("NICKNAME", name);
        PersonalDetailActivity detail = Robolectric.buildActivity(PersonalDetailActivity.class, intent).setup().get();
        TextView addFriend = (TextView) detail.findViewById(R.id.tv_addfriend);
        // The button's text changes only once the profile has loaded from the server.
        waitFor("the profile", () -> addFriend.getText().toString().equals("加为好友"));
        addFriend.performClick();
        waitFor("the added friend", () -> addFriend.getText().toString().equals("删除好友"));
        idle();
        List<String> added = new ArrayList<>(before);
        added.add(name);
        // The new friend is appended at the end with every earlier item in its old order.
        assertEquals(added, items(list));
        assertNotNull(row(list, name));

        // The same button now removes the friend, bringing the list back to the snapshot.
        addFriend.performClick();
        waitFor("the removed friend", () -> addFriend.getText().toString().equals("加为好友"));
        idle();
        assertEquals(before, items(list));
    }

    @Test
    public void searchAsksTheServerAndOpensAFoundUser() throws Exception {
        HomeActivity home = openHomeSignedIn();
        String key = unique("quill");
        String found = server.addUser(key + "a@x.example", "pw123456", key + "A");
        // Both users share the key prefix, so both must be found, A before B.
        server.addUser(key + "b@x.example", "pw123456", key + "B");
        MyFriendsFragment page = page(home, MyFriendsFragment.class);
        View search = page.findViewById(R.id.btn_search);

        Dialog loading = ShadowDialog.getLatestDialog();
        search.performClick();
        assertEquals("请输入关键字", lastToast());
        // An empty keyword only shows a toast; the latest dialog is still the one taken before the
        // click, so no loading dialog opened.
        assertSame(loading, ShadowDialog.getLatestDialog());
        idle();
        assertNull(shown(R.id.search_list));

        ((EditText) page.findViewById(R.id.input_keyword)).setText(key);
        search.performClick();
        // Results show in a popup window, which shown reaches across all windows.
        waitFor("the results", () -> shown(R.id.search_list) != null && texts(shown(R.id.search_list)).size() == 2);
        RecyclerView results = (RecyclerView) shown(R.id.search_list);
        assertEquals(Arrays.asList(key + "A", key + "B"), texts(results));
        row(results, key + "A").performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(found, detail.getStringExtra("USER"));
    }

    @Test
    public void myRoomsCreatesRoomsAtTheTopOrInPlaceAndFollowsTheSignInState() throws Exception {
        HomeActivity home = openHomeSignedIn();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.friend_indicator);
        assertEquals(Arrays.asList("好友", "消息", "我的房间"), texts(tabs));
        tabs.getChildAt(2).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Opening the tab loads the rooms under a loading dialog; its closing marks the load done.
        waitFor("the first load", () -> !loading.isShowing());
        MyRoomsFragment page = page(home, MyRoomsFragment.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.room_list);

        page.findViewById(R.id.btn_create).performClick();
        assertEquals("请输入聊天室名字", lastToast());
        assertSame(loading, ShadowDialog.getLatestDialog());

        String first = unique("Room");
        String second = unique("Room");
        create(page, first);
        // A created room goes to the top, index 0.
        assertEquals(0, items(list).indexOf(first));
        create(page, second);
        assertEquals(Arrays.asList(second, first), items(list).subList(0, 2));
        // The server gives back the listed room for a known name: it stays in its place.
        int count = list.getAdapter().getItemCount();
        create(page, first);
        assertEquals(Arrays.asList(second, first), items(list).subList(0, 2));
        // Creating under a known name neither moves nor adds an item.
        assertEquals(count, list.getAdapter().getItemCount());

        EventBus.getDefault().post(new CheckState(false));
        idle();
        assertEquals(0, list.getChildCount());
        // The stored rooms show at once, newest first, and the server's list keeps that order.
        EventBus.getDefault().post(new CheckState(true));
        // Checked before waiting, so the count comes from the stored rooms, not the server.
        assertEquals(count, list.getAdapter().getItemCount());
        Dialog reload = ShadowDialog.getLatestDialog();
        waitFor("the server's rooms", () -> !reload.isShowing());
        assertEquals(Arrays.asList(second, first), items(list).subList(0, 2));
    }

    @Test
    public void friendListFollowsASignOutMadeWhileMyRoomsWasShown() throws Exception {
        HomeActivity home = openHomeSignedIn();
        String name = unique("Marta");
        befriend(server.addUser(name + "@x.example", "pw123456", name));
        // Reloads the list, since the friend was added after the activity opened.
        EventBus.getDefault().post(new CheckState(true));
        RecyclerView list = (RecyclerView) page(home, MyFriendsFragment.class).findViewById(R.id.friend_list);
        waitFor("the friend list", () -> items(list).contains(name));
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.friend_indicator);
        tabs.getChildAt(1).performClick();
        // Goes to the rooms tab through the messages tab, so the friend list is off screen when
        // the sign-out happens.
        tabs.getChildAt(2).performClick();
        AccountsTest.settle();
        // Signs out through the account page, using AccountsTest's helpers.
        AccountsTest.click(AccountsTest.page(home), R.id.btn_logout);
        tabs.getChildAt(0).performClick();
        idle();
        // Back on the friends tab, the list must have followed the sign-out made while it was
        // hidden.
        assertEquals(0, items((RecyclerView) page(home, MyFriendsFragment.class).findViewById(R.id.friend_list)).size());
    }

    private static void create(MyRoomsFragment page, String name) throws Exception {
        ((EditText) page.findViewById(R.id.input_roomname)).setText(name);
        page.findViewById(R.id.btn_create).performClick();
        // Taken right after the click, so it is the loading dialog the click opened; idle after it
        // closes lets the list take the result.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("room " + name, () -> !loading.isShowing());
        idle();
    }

    /**
     * Looks only among FriendHomeFragment's children and returns the first of the type.
     */
    static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendHomeFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first text of every item of the list as its adapter binds it, shown or not. */
    static List<String> items(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position reads items that have no row on screen as well; get(0)
            // throws if an item shows no text.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            items.add(texts(holder.itemView).get(0));
        }
        return items;
    }

    /** The shown row of the item with this text, scrolled to. */
    static View row(RecyclerView list, String text) {
        // A missing text gives index -1, clamped to 0 to keep the scroll valid; the loop then
        // finds no row and the error lists every item.
        list.scrollToPosition(Math.max(0, items(list).indexOf(text)));
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + items(list));
    }

    /** The view with this id in a shown window (a popup's, say), or null. */
    static View shown(int id) {
        // Returns the id's view from the first shown window root that has it, popups included.
        for (View root : WindowInspector.getGlobalWindowViews()) {
            if (root.isShown() && root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    static String unique(String prefix) {
        // Base 36 keeps the suffix short: a nanoTime of 1295 gives "zz", so "Room" becomes
        // "Roomzz".
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** Makes the signed-in user and the given user friends on the server. */
    static void befriend(String id) throws Exception {
        // Posts the form body friend=<id> with the session's authorization, so it needs a
        // signed-in user.
        http("POST", Urls.FRIENDS, UserSession.getInstance().getAuthorization(), "friend=" + id);
    }
}
