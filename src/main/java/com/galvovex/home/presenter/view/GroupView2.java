package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.bean.UserInfoBean;

public interface GroupView2 {

    void onGroupUpdated(GroupBean group);

    void onUserInfoUpdated(UserInfoBean user);
}
