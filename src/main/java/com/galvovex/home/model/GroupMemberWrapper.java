/*
 * Pairs a group member with a checked flag; both are fixed at construction and there are no
 * setters, so a new check state needs a new wrapper.
 */
package com.galvovex.home.model;

import com.galvovex.home.bean.GroupMemberBean;

/**
 * 联系人（包含选中状态）
 */
public class GroupMemberWrapper {

    private boolean checked;
    private GroupMemberBean member;

    public GroupMemberWrapper(GroupMemberBean member, boolean checked) {
        this.member = member;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public GroupMemberBean getMember() {
        return member;
    }
}
