/*
 * Friends page that shows a list, opens a person's detail page on tap, and runs a keyword search
 * whose results appear in a popup. The list comes from the SearchPresenter through
 * showGroupMembers and is kept in the friends field. That field outlives the view, so a rebuilt
 * view reuses it instead of reloading. EventBus events keep the list current: CheckState reloads
 * when checked and clears otherwise, and GroupMemberWrapper replaces, adds or removes one member.
 * Registration on the bus happens in initData and is undone in onDestroyView.
 */
package com.galvovex.home.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.galvovex.home.R;
import com.galvovex.home.adapter.FriendAdapter;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.FriendSearchBean;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.gui.PersonalDetailActivity;
import com.galvovex.home.gui.popup.FriendSearchPopup;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.model.GroupMemberWrapper;
import com.galvovex.home.presenter.SearchPresenter;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.presenter.view.GroupMemberView;
import com.galvovex.home.presenter.view.SearchView;
import com.galvovex.home.widget.ClearEditText;
import com.galvovex.home.widget.CustomLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyFriendsFragment extends BaseFragment implements FriendAdapter.OnFriendClickListener, SearchView, GroupMemberView {

    private RecyclerView friendList;
    private FriendAdapter adapter;
    /**
     * Package-visible so that FriendSearchClickListener can reach it; null once the view is
     * destroyed.
     */
    SearchPresenter presenter;
    private List<GroupMemberBean> friends;

    private ImageButton searchButton;
    private ClearEditText keywordInput;
    private FriendSearchPopup searchDialog;


    public static MyFriendsFragment newInstance() {
        MyFriendsFragment fragment = new MyFriendsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MyFriendsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myfriends;
    }

    @Override
    protected void initViews() {
        friendList = (RecyclerView) findViewById(R.id.friend_list);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        friendList.setLayoutManager(layoutManager);
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        keywordInput = (ClearEditText) findViewById(R.id.input_keyword);
    }

    @Override
    protected void initData() {
        adapter = new FriendAdapter(getActivity(), friendList);
        friendList.setAdapter(adapter);
        adapter.setOnFriendClickListener(this);
        presenter = new SearchPresenter(getActivity(), this, this);
        // A list kept from an earlier view is shown again; with none, friends load only for a
        // logged-in session.
        if (friends == null) {
            if (UserSession.getInstance().isLoggedIn()) {
                presenter.loadFriends(true);
            }
        } else {
           adapter.setFriends(friends);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        searchButton.setOnClickListener(new FriendSearchClickListener(this));
    }

    /**
     * presenter is set in initData before the bus registration, so it is present while this
     * handler can fire.
     */
    public void onEventMainThread(CheckState state) {
        if (state.isChecked()) {
            presenter.loadFriends(true);
        } else if (friends != null) {
            friends.clear();
            adapter.setFriends(friends);
        }
    }

    public void onEventMainThread(GroupMemberWrapper wrapper) {
        if (friends == null) {
            return;
        }
        // index ends at the matching member's position, or at friends.size() when there is no
        // match. Example: friends [a, b, c] with member b gives 1, so b is removed and, if
        // checked, the new b goes back at 1. Member d gives 3, so nothing is removed and a checked
        // d is appended.
        int index = 0;
        for (GroupMemberBean bean : friends) {
            if (!bean.get_id().equals(wrapper.getMember().get_id())) {
                index++;
            } else {
                break;
            }
        }
        // Also false for an empty list, where index is 0.
        if (index <= friends.size() - 1) {
            friends.remove(index);
        }
        if (wrapper.isChecked()) {
            friends.add(index, wrapper.getMember());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showGroupMembers(List<GroupMemberBean> friends) {
        this.friends = friends;
        adapter.setFriends(this.friends);
    }

    @Override
    public void onFriendClick(int position, GroupMemberBean friend) {
        Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
        // The detail page receives the friend's id and nickname under the keys USER and NICKNAME.
        intent.putExtra("USER", friend.get_id());
        intent.putExtra("NICKNAME", friend.getNickname());
        getActivity().startActivity(intent);
    }

    @Override
    public String getKeyword() {
        return keywordInput.getText().toString().trim();
    }

    @Override
    public void showSearchResults(List<FriendSearchBean> resultList) {
        if (presenter != null) {
            // The popup is created once, anchored to the search button, and reused for later
            // results.
            if (searchDialog == null) {
                searchDialog = new FriendSearchPopup(getActivity(), searchButton);
            }
            searchDialog.showResults(resultList);
            searchDialog.show();
        }
    }
}
