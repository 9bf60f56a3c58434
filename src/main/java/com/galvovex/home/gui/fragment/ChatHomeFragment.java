/*
 * Hosts the chat area, where a radio-button bar swaps a child container between a member list and
 * a chat room for the selected group. selectedNavId remembers the last group tab and drives
 * getGroupType and getGroupName, from which both the member query and the room id are built.
 * GroupMemberPresenter reports back through showGroupMembers. That method caches the list, puts
 * the count in the member tab's label and posts an IntStringPair of count and group id on
 * EventBus. EventBus also delivers login state (CheckState), which toggles a touch-blocking login
 * overlay, and LabeledValue rating events, which cache a name and may vibrate.
 */
package com.galvovex.home.gui.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.model.IntStringPair;
import com.galvovex.home.model.LabeledValue;
import com.galvovex.home.model.SelectedState;
import com.galvovex.home.music.MusicLoader;
import com.galvovex.home.presenter.GroupMemberPresenter;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.presenter.view.GroupMemberView;
import com.galvovex.home.presenter.view.MemberCountListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatHomeFragment extends BaseFragment implements MemberCountListener ,
		GroupMemberView {
	private RadioButton memberButton;
	private RadioButton singerButton;
	private RadioButton hallButton;
	private RadioButton cityButton;
	private RadioGroup navGroup;
	private RelativeLayout loginHintLayout;
	private Button actionButton;

	private Vibrator vibrator;

	GroupMemberPresenter memberPresenter;

	/**
	 * Defaults to the hall tab. It is never set to R.id.member, because NavCheckListener stores
	 * only other ids and onNewIntent sets hall.
	 */
	int selectedNavId = R.id.hall;
	/**
	 * Holds the last list from showGroupMembers. It is passed to ChatListFragment, which skips its
	 * own fetch when the list is non-null. NavCheckListener nulls it before each new query.
	 */
	List<GroupMemberBean> members;
	private boolean showingMemberList = false;

	public ChatHomeFragment() {

	}

	public static ChatHomeFragment newInstance() {
		ChatHomeFragment fragment = new ChatHomeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chat_home;
	}

	@Override
	protected void initViews() {
		memberButton = (RadioButton) findViewById(R.id.member);
		singerButton = (RadioButton) findViewById(R.id.singer);
		hallButton = (RadioButton) findViewById(R.id.hall);
		cityButton = (RadioButton) findViewById(R.id.city);
		navGroup = (RadioGroup) findViewById(R.id.chatroom_nav);
		loginHintLayout = (RelativeLayout) findViewById(R.id.layout_login_hint);
	}

	@Override
	protected void initData() {
		// Every tab label is formatted with an empty suffix until a member count arrives.
		memberButton.setText(String.format(getString(R.string.text_member), ""));
		hallButton.setText(String.format(getString(R.string.text_hall), ""));
		singerButton.setText(String.format(getString(R.string.text_chat_singer), ""));
		cityButton.setText(String.format(getString(R.string.text_samecity), ""));
		memberPresenter = new GroupMemberPresenter(getActivity(), this);
	}

	@Override
	protected void initListeners() {
		navGroup.setOnCheckedChangeListener(new NavCheckListener(this));
		loginHintLayout.setOnTouchListener(new ConsumeTouchListener(this));//拦截事件

		//确认登录状态
		if (UserSession.getInstance().isLoggedIn()) {
			loginHintLayout.setVisibility(View.GONE);
		} else {
			loginHintLayout.setVisibility(View.VISIBLE);
		}

		vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		// This registration pairs with the unregister in onDestroyView. From then on the two
		// onEventMainThread methods receive CheckState and LabeledValue posts.
		EventBus.getDefault().register(this);
		// The check listener is installed first, so that a change to the member tab made here goes
		// through NavCheckListener.
		memberButton.setChecked(true);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// A push intent resets the group to hall and selects the member tab. Any other intent
		// changes nothing.
		boolean isPush = intent.getBooleanExtra("push", false);
		if (isPush) {
			selectedNavId = R.id.hall;
			memberButton.setChecked(true);
		}
	}


	final void showMemberList() {
		showingMemberList = true;
		// replace discards the current child. ChatListFragment receives this fragment as its
		// MemberCountListener, together with the cached members and the current group.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.chatroom_content, ChatListFragment.newInstance(members, this ,getGroupType() ,getGroupName()))
				.commit();
	}

	final void showChatRoom() {
		showingMemberList = false;
		String keyword = getGroupName();
		String type = getGroupType();
		// The id is the decimal hashCode of type + "#" + name, and may be negative.
		// showGroupMembers and ChatListFragment derive it the same way, and the three must stay
		// identical for posted ids to match.
		String group = type + "#" + keyword;
		String groupId = group.hashCode() + "";
		// The chat room receives the display name, the derived id and the group type.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.chatroom_content, ChatRoomFragment.newInstance(getGroupName() , groupId , type))
				.commit();
	}

	/**
	 * A checked state hides the login overlay and an unchecked one shows it, matching the session
	 * check in initListeners.
	 */
	public void onEventMainThread(CheckState state) {
		if (state.isChecked()) {
			loginHintLayout.setVisibility(View.GONE);
		} else {
			loginHintLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMemberCountChanged(int count) {
		// Example: a count of 12 fills the label's format argument with "(12人)".
		memberButton.setText(String.format(getString(R.string.text_member), "(" + count + "人)"));
	}

	@Override
	public void showGroupMembers(List<GroupMemberBean> list) {
		members = list;
		String keyword = getGroupName();
		String type = getGroupType();
		String group = type + "#" + keyword;
		String groupId = group.hashCode() + "";
		// A null list clears the label suffix and still posts a count of 0 under the same id.
		if (null != list) {
			memberButton.setText(String.format(getString(R.string.text_member), "(" + members.size() + "人)"));
			IntStringPair pair = new IntStringPair(members.size(), groupId);
			EventBus.getDefault().post(pair);
		} else {
			memberButton.setText(String.format(getString(R.string.text_member), ""));
			IntStringPair pair = new IntStringPair(0, groupId);
			EventBus.getDefault().post(pair);
		}
	}

	/**
	 * Any id outside the three group tabs falls back to the hall type. This includes the -1 a
	 * cleared group reports.
	 */
	final String getGroupType() {
		String type = GroupMemberPresenter.TYPE_HALL;
		switch (selectedNavId) {
			case R.id.hall:
				type = GroupMemberPresenter.TYPE_HALL;
				break;
			case R.id.singer:
				type = GroupMemberPresenter.TYPE_SINGER;
				break;
			case R.id.city:
				type = GroupMemberPresenter.TYPE_AREA;
				break;
		}
		return type;
	}

	/**
	 * The singer tab takes the current singer from MusicLoader. The city tab takes the logged-in
	 * user's area, or an empty string when no user is set. Any other id keeps "大厅".
	 */
	final String getGroupName() {
		String keyword = "大厅";
		switch (selectedNavId) {
			case R.id.hall:
				keyword = "大厅";
				break;
			case R.id.singer:
				keyword = MusicLoader.getInstance().getCurrentSinger();
				break;
			case R.id.city:
				keyword = UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().getArea() : "";
				break;
		}
		return keyword;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Handles a rating event. It posts SelectedState(true) only while the chat room, not the
	 * member list, is shown. It always caches the name, and it vibrates for 700 ms when the
	 * session's vibrate flag is on and the service was obtained.
	 */
	public void onEventMainThread(LabeledValue value) {
		if (!showingMemberList) {
			SelectedState state = new SelectedState(true);
			EventBus.getDefault().post(state);
		}

		boolean vibrate = UserSession.getInstance().isVibrate();
		UserSession.getInstance().putCache(value.getName());

		if (vibrator != null && vibrate) {
			vibrator.vibrate(700L);
		}
	}

}
