/*
 * Loads the friend list or searches for friends by keyword. The results go to callbacks that
 * receive this presenter and use the member list view.
 */
package com.galvovex.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.GroupMemberView;
import com.galvovex.home.presenter.view.SearchView;
import com.galvovex.home.utils.ToastUtils;

public class SearchPresenter extends BaseErrorHandler {

    GroupMemberView view;
    /**
     * This is null when the two-argument constructor is used, and then search does nothing at all.
     */
    SearchView searchView;

    public SearchPresenter(Context context, GroupMemberView view) {
        super(context);
        this.view = view;
    }

    public SearchPresenter(Context context, GroupMemberView view, SearchView searchView) {
        super(context);
        this.view = view;
        this.searchView = searchView;
    }

    /**
     * showLoading controls the dialog here and is also handed to FriendListCallback.
     */
    public void loadFriends(boolean showLoading) {
        if (showLoading) {
            loading.show();
        }
        ApiClient.getInstance().getFriendList(new FriendListCallback(this, showLoading));
    }

    public void search() {
        if (searchView != null) {
            String key = searchView.getKeyword();
            // A blank keyword gives a fixed toast and no request. Otherwise the dialog always
            // opens before the search, with no showLoading choice.
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showShortToast(context, "请输入关键字");
            } else {
                loading.show();
                ApiClient.getInstance().searchFriend(key, new FriendSearchCallback(this));
            }
        }
    }
}
