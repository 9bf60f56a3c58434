/*
 * Adds or removes a friend for the member screen, optionally behind the loading dialog. The
 * matching callback gets this presenter and the same showLoading flag.
 */
package com.galvovex.home.presenter;

import android.content.Context;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.MemberDetailView;

public class MemberDetailPresenter extends BaseErrorHandler {

    MemberDetailView view;

    public MemberDetailPresenter(Context context, MemberDetailView view) {
        super(context);
        this.view = view;
    }

    public void deleteFriend(String member, boolean showLoading) {
        if (showLoading)
            loading.show();
        // member goes to the API as given; no empty check is made here.
        ApiClient.getInstance().deleteFriend(member, new DeleteFriendCallback(this, showLoading));
    }

    public void addFriend(String member, boolean showLoading) {
        if (showLoading)
            loading.show();
        ApiClient.getInstance().addFriend(member, new AddFriendCallback(this, showLoading));
    }
}
