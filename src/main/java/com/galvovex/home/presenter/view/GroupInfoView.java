/*
 * Receives the group or user profile a presenter returns after updating either one.
 */
package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.bean.UserInfoBean;

public interface GroupInfoView {

    void onGroupUpdated(GroupBean group);

    void onUserInfoUpdated(UserInfoBean user);
}
