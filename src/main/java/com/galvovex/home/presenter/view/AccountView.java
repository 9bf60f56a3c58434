/*
 * Callbacks through which a presenter hands an account screen the profile, the update check and
 * the logout result.
 */
package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.bean.UserInfoBean;

public interface AccountView {

    void showUserInfo(UserInfoBean user);

    void showUpdate(boolean showDialog, UpdateBean update);

    void onLogout(boolean success);
}
