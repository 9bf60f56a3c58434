/*
 * Reacts to tab changes in ChatHomeFragment. The member tab shows the member list. Any other tab
 * becomes the selected group: the cached members are cleared, that group's members are requested
 * and the view switches to the group's chat room.
 */
package com.galvovex.home.gui.fragment;

import android.widget.RadioGroup;

import com.galvovex.home.R;

class NavCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ChatHomeFragment host;

	NavCheckListener(ChatHomeFragment chatHomeFragment) {
		host = chatHomeFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId != R.id.member) {
			// Stored before the request so that getGroupType and getGroupName already describe the
			// new group.
			host.selectedNavId = checkedId;
			if (host.memberPresenter != null) {
				// Clearing the cache first means a member list opened before the new result
				// arrives fetches its own data.
				host.members = null;
				host.memberPresenter.getGroupMembers(false, host.getGroupType(), host.getGroupName());
			}
			host.showChatRoom();
		} else {
			host.showMemberList();
		}
	}
}
