/*
 * Rooms page that lists the user's groups, with a name field and a create button that hand off to
 * GroupPresenter. The list loads in initData for a logged-in session and follows EventBus
 * CheckState events: checked reloads the list and unchecked clears it. updateGroup puts one group
 * in place of the group with the same id, or at the top if the group is new. presenter is null
 * after onDestroyView, and showGroups and updateGroup ignore calls from then on.
 */
package com.galvovex.home.gui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.galvovex.home.R;
import com.galvovex.home.adapter.GroupAdapter;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.presenter.GroupPresenter;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.presenter.view.GroupView;
import com.galvovex.home.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyRoomsFragment extends BaseFragment implements GroupAdapter.OnGroupClickListener, GroupView {

    private RecyclerView roomList;
    private ImageButton createButton;
    private ClearEditText roomNameInput;
    private GroupAdapter adapter;
    private List<GroupBean> groups;
    /**
     * Package-visible for CreateClickListener.
     */
    GroupPresenter presenter;


    public static MyRoomsFragment newInstance() {
        MyRoomsFragment fragment = new MyRoomsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MyRoomsFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myrooms;
    }

    @Override
    protected void initViews() {
        roomNameInput = (ClearEditText) findViewById(R.id.input_roomname);
        createButton = (ImageButton) findViewById(R.id.btn_create);
        roomList = (RecyclerView) findViewById(R.id.room_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        roomList.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        adapter = new GroupAdapter(getActivity(), roomList);
        adapter.setOnGroupClickListener(this);
        roomList.setAdapter(adapter);
        presenter = new GroupPresenter(getActivity(), this);
        if (UserSession.getInstance().isLoggedIn() && presenter != null) {
            presenter.loadGroups(true);
        }
        // Paired with the unregister in onDestroyView, so each built view registers once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        createButton.setOnClickListener(new CreateClickListener(this));
    }

    @Override
    public void onGroupClick(int position, GroupBean roomBean) {

    }

    @Override
    public String getRoomName() {
        return roomNameInput.getText().toString().trim();
    }

    @Override
    public String getType() {
        // Fixed type reported to the presenter through GroupView.
        return "personal";
    }

    @Override
    public void showGroups(List<GroupBean> groups) {
        if (presenter != null) {
            this.groups = groups;
            adapter.setGroups(this.groups);
        }
    }

    public void onEventMainThread(CheckState state) {
        if (state.isChecked()) {
            if (presenter != null) {
                presenter.loadGroups(true);
            }
        } else {
            if (groups != null) {
                // The list is cleared in place and passed back to the adapter, so a later
                // updateGroup finds a non-null, empty list and inserts at index 0.
                groups.clear();
                adapter.setGroups(groups);
            }
        }
    }

    @Override
    public void updateGroup(GroupBean group, boolean checked) {
        if (presenter != null) {
            // With no list yet, a new list holds just this group.
            if (groups == null) {
                groups = new ArrayList<>();
                groups.add(0, group);
                adapter.setGroups(groups);
            } else {
                // Example: groups [A, B, C] with an updated B give index 1, so B is replaced where
                // it was. A new D finds no match, index becomes 0, and the list reads [D, A, B,
                // C].
                int index = -1;
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).get_id().equals(group.get_id())) {
                        index = i;
                        break;
                    }
                }
                // Removing first and then inserting at the same index keeps the list size
                // unchanged for an existing group.
                if (index >= 0) {
                    groups.remove(index);
                } else {
                    index = 0;
                }
                groups.add(index, group);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter = null;
        EventBus.getDefault().unregister(this);
    }
}
