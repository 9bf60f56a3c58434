/*
 * Told which member a presenter's add-friend or delete-friend request succeeded for.
 */
package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.GroupMemberBean;

public interface MemberDetailView {

    void onAddFriendSuccess(GroupMemberBean member);

    void onDeleteFriendSuccess(GroupMemberBean member);
}
