/*
 * Drives the account screen: loading a given user or the signed-in profile, logging out, and
 * checking for app updates. Each load first shows the cached database copy, then starts a request.
 * Its callback (UserInfoLoadCallback, UserSaveCallback or UpdateCheckCallback) stores the fresh
 * copy and tells the view, so the view can be updated twice. The callbacks read view, prefs,
 * context and loading straight from this presenter.
 */
package com.galvovex.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.AccountView;
import com.galvovex.home.utils.AppInfoUtils;
import com.galvovex.home.utils.PreferenceHelper;

import org.xutils.ex.DbException;

public class AccountPresenter extends BaseErrorHandler {
    AccountView view;
    PreferenceHelper prefs;

    public AccountPresenter(Context context, AccountView view) {
        super(context);
        this.view = view;
        // This is the "default" preferences file, the same one UserSession reads id, token and
        // expires from.
        prefs = new PreferenceHelper(context, "default");
    }

    /**
     * The cached user, if there is one, is shown before the network result, so the view can get
     * showUserInfo twice. An empty id skips the cache but still calls the API.
     */
    public void loadUser(String userId) {
        loading.show();
        //load cache
        if (!TextUtils.isEmpty(userId)) {
            try {
                UserInfoBean user = DbHelper.getDb().findById(UserInfoBean.class, userId);
                if (user != null) {
                    view.showUserInfo(user);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        ApiClient.getInstance().getOtherUser(userId, new UserInfoLoadCallback(this));
    }

    /**
     * Works like loadUser, but the id comes from UserSession and the request is the profile call.
     * UserSaveCallback also writes the returned id into the session and preferences.
     */
    public void loadCurrentUser() {
        loading.show();
        //load cache
        String userId = UserSession.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            try {
                UserInfoBean user = DbHelper.getDb().findById(UserInfoBean.class, userId);
                if (user != null) {
                    view.showUserInfo(user);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        ApiClient.getInstance().getProfile(new UserSaveCallback(this));
    }

    public void logout() {
        //remove from preferences
        prefs.remove("id");
        prefs.remove("token");
        prefs.remove("expires");
        // The values are set to "" rather than null because UserSession only rereads preferences
        // when a field is null, so the cleared values stay for this process.
        UserSession.getInstance().setToken("");
        UserSession.getInstance().setUserId("");
        view.onLogout(true);
    }

    public void checkUpdate() {
        //load cache
        try {
            UpdateBean bean = DbHelper.getDb().findFirst(UpdateBean.class);
            // The cached bean goes to the view with false and no loading dialog.
            // UpdateCheckCallback later sends the fresh one with true.
            view.showUpdate(false, bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getUpdate(AppInfoUtils.getChannel(context), new UpdateCheckCallback(this));
    }
}
