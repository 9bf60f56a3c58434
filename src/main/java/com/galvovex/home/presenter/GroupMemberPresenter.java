package com.galvovex.home.presenter;

import android.content.Context;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.network.ApiClient;
import com.galvovex.home.presenter.view.GroupMemberView;

import java.util.List;

import org.xutils.ex.DbException;

public class GroupMemberPresenter extends BaseErrorHandler {
    GroupMemberView view;
    /**
     * These are public, non-final group type names.
     */
    public static String TYPE_AREA="area";
    public static String TYPE_SINGER="singer";
    public static String TYPE_HALL="hall";

    public GroupMemberPresenter(Context context, GroupMemberView view) {
        super(context);
        this.view = view;
    }

    /**
     * No cache is shown first. showLoading is handed to GroupMemberCallback together with this
     * presenter.
     */
    public void getGroupMembers(boolean showLoading, String groupType) {
        if (showLoading) {
            loading.show();
        }
        ApiClient.getInstance().getGroupMembers(groupType, new GroupMemberCallback(this,showLoading));
    }

    /**
     * This overload shows cached members at once and then asks for the members matching both type
     * and name. The reply goes to GroupMemberReplaceCallback with the same showLoading flag.
     */
    public void getGroupMembers(boolean showLoading, String groupType, String groupName) {
        if (showLoading) {
            loading.show();
        }
        //load cache
        try {
            // The query reads every stored member, whatever groupType or groupName is, so the
            // first list the view gets is unfiltered. A DbException only skips that step.
            List<GroupMemberBean> data= DbHelper.getDb().findAll(GroupMemberBean.class);
            if(data!=null){
                view.showGroupMembers(data);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getGroupUsers(groupType,groupName,new GroupMemberReplaceCallback(this,showLoading));
    }
}
