/*
 * Drives the group screens. joinRoom checks the room name from the view and asks the server to
 * create a group. loadGroups shows the current user's stored groups at once, then fetches the list
 * from the server. Both replies go to callbacks that read view, context and loading from this
 * presenter. showLoading decides whether the user sees toasts and a loading indicator.
 */
package com.galvovex.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.GroupView;
import com.galvovex.home.utils.ToastUtils;

import java.util.List;

import org.xutils.ex.DbException;

public class GroupPresenter extends BaseErrorHandler {

    GroupView view;

    public GroupPresenter(Context context, GroupView view) {
        super(context);
        this.view = view;
    }

    public void joinRoom(boolean showLoading) {
        String name = view.getRoomName();
        String categories = view.getType();

        // An empty or null name stops here, and the toast appears only for a call made with
        // showLoading.
        if (TextUtils.isEmpty(name)) {
            if (showLoading)
                ToastUtils.showShortToast(context, "请输入聊天室名字");
            return;
        }

        // A missing type falls back to the category personal.
        if (TextUtils.isEmpty(categories))
            categories = "personal";

        if (showLoading)
            loading.show();
        ApiClient.getInstance().createGroup(name, categories, new CreateGroupCallback(this, showLoading));
    }

    public void loadGroups(boolean showLoading) {
        if (showLoading)
            loading.show();
        try {
            // In the xUtils selector, true means descending, so the highest createtime comes
            // first. Only rows whose user column equals the current session's user id are
            // returned.
            List<GroupBean> groupBeans = DbHelper.getDb().selector(GroupBean.class)
                    .orderBy("createtime", true)
                    .where("user", " = ", UserSession.getInstance().getUserId())
                    .findAll();
            view.showGroups(groupBeans);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The server request runs even if the local query failed. The fresh list arrives later
        // through GroupListCallback.
        ApiClient.getInstance().getGroupList(new GroupListCallback(this, showLoading));
    }
}
