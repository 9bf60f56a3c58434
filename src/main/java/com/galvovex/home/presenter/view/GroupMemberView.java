/*
 * Receives the member list of a group from a presenter.
 */
package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.GroupMemberBean;

import java.util.List;

public interface GroupMemberView {

    void showGroupMembers(List<GroupMemberBean> members);
}
