/*
 * Gives a presenter the room name and type, and receives group lists and changes to a single
 * group.
 */
package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.GroupBean;

import java.util.List;

public interface GroupView {

    String getRoomName();

    String getType();

    void showGroups(List<GroupBean> groups);

    void updateGroup(GroupBean group, boolean checked);
}
