/*
 * Starts requests for one user or one group. UserInfoCallback and GroupInfoCallback save the
 * results and call this presenter's view; neither method here opens the loading dialog.
 */
package com.galvovex.home.presenter;

import android.content.Context;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.GroupInfoView;

public class GroupInfoPresenter extends BaseErrorHandler {
    GroupInfoView view;

    public GroupInfoPresenter(Context context, GroupInfoView view) {
        super(context);
        this.view = view;
    }

    public void getUserInfo(String userId){
        ApiClient.getInstance().getOtherUser(userId, new UserInfoCallback(this));
    }

    public void getGroupInfo(String groupId){
        ApiClient.getInstance().getGroup(groupId, new GroupInfoCallback(this));
    }
}
