/*
 * Shows the members of one group in a RecyclerView and keeps their rates current. Members come
 * either from the list passed to newInstance or, when none was given, from GroupMemberPresenter
 * through showGroupMembers. showGroupMembers also reports the count to the host and on EventBus.
 * Tapping a member opens their detail screen. Long-pressing another user asks MusicStatePresenter
 * for that user's state, and onMusicStateChanged writes the returned rate into the matching row.
 * LabeledValue events from EventBus update the current user's own row and the tip text.
 */
package com.galvovex.home.gui.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.adapter.GroupMemberAdapter;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.bean.MusicStateBean;
import com.galvovex.home.gui.PersonalDetailActivity;
import com.galvovex.home.model.IntStringPair;
import com.galvovex.home.model.LabeledValue;
import com.galvovex.home.model.SelectedState;
import com.galvovex.home.presenter.GroupMemberPresenter;
import com.galvovex.home.presenter.MusicStatePresenter;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.presenter.view.GroupMemberView;
import com.galvovex.home.presenter.view.MemberCountListener;
import com.galvovex.home.presenter.view.MusicStateView;
import com.galvovex.home.utils.Constant;
import com.galvovex.home.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatListFragment extends BaseFragment implements GroupMemberAdapter.OnMemberClickListener,
		GroupMemberView, MusicStateView {
	private RecyclerView memberList;

	private TextView rateMessage;

	private GroupMemberAdapter adapter;
	private GroupMemberPresenter presenter;
	/**
	 * This is the host that is told of count changes. onDestroyView clears it.
	 */
	private MemberCountListener listener;
	/**
	 * Nulled in onDestroyView. Both rate handlers check it, so callbacks that arrive after the
	 * view is gone change no row or tip.
	 */
	private MusicStatePresenter rateNotifier;
	private Vibrator vibrator;
	/**
	 * The rate handlers change entries of this list in place, then notify the adapter for that one
	 * position.
	 */
	private List<GroupMemberBean> members;
	/**
	 * Starts from the preference value, which defaults to true. onMusicStateChanged overwrites it
	 * from the session before each use.
	 */
	private boolean vibrateEnabled;

	private String groupType;
	private String keyword;
	private String groupLabel;

	public ChatListFragment() {
	}

	public static ChatListFragment newInstance(List<GroupMemberBean> memberbeans, MemberCountListener countListener, String groupType, String keyword) {
		ChatListFragment fragment = new ChatListFragment();
		Bundle args = new Bundle();
		args.putString("type", groupType);
		args.putString("keyword", keyword);
		// The member list and the count listener are set on fields. Only the type and keyword go
		// into the bundle.
		fragment.members = memberbeans;
		fragment.setArguments(args);
		fragment.listener = countListener;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			groupType = getArguments().getString("type");
			keyword = getArguments().getString("keyword");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chat_list;
	}

	@Override
	protected void initViews() {
		memberList = (RecyclerView) findViewById(R.id.member_list);
		rateMessage = (TextView) findViewById(R.id.rate_message);
		memberList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

	}

	@Override
	protected void initData() {
		adapter = new GroupMemberAdapter(getActivity(), memberList);
		memberList.setAdapter(adapter);
		adapter.setOnMemberClickListener(this);

		presenter = new GroupMemberPresenter(getActivity(), this);
		// A list from the host skips the network fetch. A null list makes the presenter load the
		// members for this type and keyword.
		if (members == null) {
			presenter.getGroupMembers(true, groupType, keyword);
		} else {
			adapter.setMembers(members);
		}
		rateNotifier = new MusicStatePresenter(this);
		vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		vibrateEnabled = new PreferenceHelper(context, Constant.SP_DEFAULT).getBoolean(Constant.KEY_VIBRATE, true);
		EventBus.getDefault().register(this);

		// A name cached by an earlier rating event is shown as the tip straight away.
		if (!TextUtils.isEmpty(UserSession.getInstance().getCache())) {
			rateMessage.setText(String.format(getString(R.string.rate_new_tip), UserSession.getInstance().getCache()));
		}

		// Posts SelectedState(false) each time the data is initialised. ChatHomeFragment posts
		// SelectedState(true) on rating events only while its member list is not shown.
		SelectedState selectedState = new SelectedState(false);
		EventBus.getDefault().post(selectedState);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		listener = null;
		rateNotifier = null;
	}

	@Override
	public void showGroupMembers(List<GroupMemberBean> memberbeans) {
		members = memberbeans;
		adapter.setMembers(members);
		// The count is posted and reported only when there is a host listener and a non-null list.
		// The posted id uses the same type#keyword hashCode as the host.
		if (listener != null && memberbeans != null) {
			String group = groupType + "#" + keyword;
			String groupId = group.hashCode() + "";
			IntStringPair pair = new IntStringPair(memberbeans.size(), groupId);
			EventBus.getDefault().post(pair);
			listener.onMemberCountChanged(memberbeans.size());
		}
	}

	@Override
	public void onMemberClick(int position, GroupMemberBean member) {
		Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
		// The detail screen receives the member's id under "USER" and the nickname under
		// "NICKNAME".
		intent.putExtra("USER", member.get_id());
		intent.putExtra("NICKNAME", member.getNickname());
		getActivity().startActivity(intent);
	}

	@Override
	public void onMemberLongClick(final int position, final GroupMemberBean member) {
		// A long press on an entry with no id, or on the current user's own entry, does nothing.
		if (member.get_id() != null && !member.get_id().equals(UserSession.getInstance().getUserId())) {
			rateNotifier.getMusicState(member.get_id());
		}
	}

	@Override
	public void onMusicStateChanged(MusicStateBean state) {
		int position = 0;
		// Re-read from the session on every state change, so the value read from preferences in
		// initData does not decide here.
		vibrateEnabled = UserSession.getInstance().isVibrate();

		if (rateNotifier != null && vibrator != null) {
			if (vibrateEnabled) {
				vibrator.vibrate(700L);
			}

			// position counts the entries before the first one whose id matches. With no list yet,
			// or no match, there is no row to refresh.
			if (members != null) {
				for (GroupMemberBean mem : members) {
					if (mem.get_id() != null && mem.get_id().equals(state.getUser())) {
						mem.setRate(state.getRate());
						break;
					}
					position++;
				}

				// Example: with three members and the match at index 1, position stays 1 and that
				// row is refreshed. With no match, position reaches 3 and the check fails.
				if (position < members.size()) {
					adapter.notifyItemChanged(position);
				}
			}
		}
	}

	/**
	 * Caches the name even after the view is gone. Then, only while rateNotifier is set, it writes
	 * value.getCount() into the current user's row and updates the tip.
	 */
	public void onEventMainThread(LabeledValue value) {
		UserSession.getInstance().putCache(value.getName());

		if (rateNotifier != null) {
			int position = 0;
			// With no list yet, or no own entry, only the tip changes.
			if (members != null) {
				for (GroupMemberBean mem : members) {
					if (mem.get_id() != null && mem.get_id().equals(UserSession.getInstance().getUserId())) {
						mem.setRate(value.getCount());
						break;
					}
					position++;
				}
			}

			rateMessage.setText(String.format(getString(R.string.rate_new_tip), value.getName()));
			// Example: with an empty list, position stays 0, 0 < 0 fails, and no row is notified.
			if (members != null && position < members.size()) {
				adapter.notifyItemChanged(position);
			}
		}
	}
}
