/*
 * Shows another user's profile. getIntentData reads the user id and nickname, AccountPresenter
 * loads the user, and showUserInfo fills the labels, the add/delete friend button and a one-row
 * recent-song list. The friend button asks MemberDetailPresenter to add or delete the friend. The
 * success callbacks update the cached userInfo, relabel the button and post a GroupMemberWrapper
 * on EventBus. The chat button opens a private chat through RongIM, and both presenters are
 * released in onDestroy.
 */
package com.galvovex.home.gui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.adapter.MusicListAdapter;
import com.galvovex.home.base.BaseActivity;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.model.GroupMemberWrapper;
import com.galvovex.home.presenter.AccountPresenter;
import com.galvovex.home.presenter.MemberDetailPresenter;
import com.galvovex.home.presenter.view.MemberDetailView;
import com.galvovex.home.presenter.view.AccountView;
import com.galvovex.home.utils.DateUtils;
import com.galvovex.home.utils.imageloader.ImageOptions;
import com.galvovex.home.widget.ListLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailActivity extends BaseActivity implements View.OnClickListener, MemberDetailView, AccountView {

    private TextView nicknameView;
    private TextView sexView;
    private TextView ageView;
    private TextView areaView;
    private ImageView avatarView;
    private TextView signView;
    private TextView weiboView;
    private TextView tiebaView;
    private TextView recentTitleView;
    private TextView addFriendView;
    private TextView chatView;
    private TextView similarView;
    private RecyclerView recentList;

    private AccountPresenter presenter;
    private MemberDetailPresenter friendPresenter;

    private String userId;
    private String nickname;

    private MusicListAdapter recentAdapter;
    private UserInfoBean userInfo;

    @Override
    protected void initViews() {
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        sexView = (TextView) findViewById(R.id.tv_sex);
        ageView = (TextView) findViewById(R.id.tv_age);
        areaView = (TextView) findViewById(R.id.tv_area);
        avatarView = (ImageView) findViewById(R.id.avator);

        signView = (TextView) findViewById(R.id.tv_sign);
        weiboView = (TextView) findViewById(R.id.weibo_account);
        tiebaView = (TextView) findViewById(R.id.tieba_account);

        recentTitleView = (TextView) findViewById(R.id.recent_title);
        addFriendView = (TextView) findViewById(R.id.tv_addfriend);
        chatView = (TextView) findViewById(R.id.tv_chat);
        similarView = (TextView) findViewById(R.id.tv_similar);

        recentList = (RecyclerView) findViewById(R.id.recent_list);
        recentTitleView = (TextView) findViewById(R.id.recent_title);

        recentList.setLayoutManager(new ListLayoutManager(this));

    }

    @Override
    protected void initData() {
        recentAdapter = new MusicListAdapter(this, recentList, false);
        recentList.setAdapter(recentAdapter);
        presenter = new AccountPresenter(this, this);
        friendPresenter = new MemberDetailPresenter(this, this);
        // userId comes from the USER extra and is null if that extra was absent.
        presenter.loadUser(userId);
        // The title reads "view profile".
        getSupportActionBar().setTitle("查看资料");
    }

    @Override
    protected void initListeners() {
        addFriendView.setOnClickListener(this);
        chatView.setOnClickListener(this);
    }

    @Override
    protected void getIntentData() {
        userId = getIntent().getStringExtra("USER");
        // The nickname is used only as the chat title passed to startPrivateChat in onClick.
        nickname = getIntent().getStringExtra("NICKNAME");

    }

    @Override
    protected void setLayout() {

        setContentView(R.layout.activity_friend_msg);
    }


    @Override
    public void onLogout(boolean show) {

    }

    @Override
    public void showUpdate(boolean success, UpdateBean bean) {

    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        // Caches the bean so onClick can tell a friend from a non-friend; until this runs, taps on
        // the friend button do nothing.
        this.userInfo = userInfo;
        ImageLoader.getInstance().displayImage(userInfo.getAvator(), avatarView, ImageOptions.getInstance().getAvatarOptions());
        // A null nickname shows 未设置 ("not set"), and an empty area shows 未填写 ("not filled in").
        nicknameView.setText(userInfo.getNickname() == null ? "未设置" : userInfo.getNickname());
        areaView.setText("地区： " + (TextUtils.isEmpty(userInfo.getArea()) ? "未填写" : userInfo.getArea()));
        // The age number comes from DateUtils working on the birth value.
        ageView.setText("年龄： " + DateUtils.getYearsSince(userInfo.getBirth()));
        signView.setText(userInfo.getSign());
        weiboView.setText(userInfo.getWb());
        tiebaView.setText(userInfo.getTieba());
        // Sex code 0 shows male (男), 1 shows female (女), and any other value shows "not filled
        // in".
        sexView.setText(userInfo.getSex() == 0 ? "性别： 男" : (userInfo.getSex() == 1 ? "性别： 女" : "性别： 未填写"));
        addFriendView.setText(userInfo.isFriend() ? "删除好友" : "加为好友");
        // Fills the recent_song format string with the nickname, or with 他 ("he") when the
        // nickname is null.
        recentTitleView.setText(String.format(getString(R.string.recent_song), userInfo.getNickname() == null ? "他" : userInfo.getNickname()));

        // A song row is built only if the song or the singer is non-empty; otherwise the adapter
        // keeps whatever list it already had.
        if (!TextUtils.isEmpty(userInfo.getSong()) || !TextUtils.isEmpty(userInfo.getSinger())) {
            List<MusicBean> musicBeans = new ArrayList<MusicBean>();
            MusicBean bean = new MusicBean();
            bean.setArtist(userInfo.getSinger());
            // Turns the string singId into an int id by hashCode, or 0 when it is null, so
            // different ids can collide.
            bean.setId(userInfo.getSingId() == null ? 0 : userInfo.getSingId().hashCode());
            bean.setTitle(userInfo.getSong());
            musicBeans.add(bean);
            recentAdapter.setMusicList(musicBeans);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if(v == addFriendView){
            // Nothing happens until both the presenter and the loaded user exist. The cached
            // friend flag then chooses delete or add.
            if(friendPresenter != null && userInfo != null){
                if(userInfo.isFriend()){
                    friendPresenter.deleteFriend(userId, true);
                }else{
                    friendPresenter.addFriend(userId, true);
                }
            }
        }
        // Checked separately from the friend button and works even before the profile has loaded.
        if(v == chatView){
            RongIM.getInstance().startPrivateChat(this, userId, nickname);
        }
    }

    @Override
    public void onAddFriendSuccess(GroupMemberBean memberBean) {
        if(userInfo != null){
            userInfo.setIsfriend(true);
        }
        addFriendView.setText("删除好友");
        EventBus.getDefault().post(new GroupMemberWrapper(memberBean, true));
    }

    @Override
    public void onDeleteFriendSuccess(GroupMemberBean memberBean) {
        if(userInfo != null){
            userInfo.setIsfriend(false);
        }
        addFriendView.setText("加为好友");
        EventBus.getDefault().post(new GroupMemberWrapper(memberBean, false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both presenter references after the screen is destroyed.
        friendPresenter = null;
        presenter = null;
    }
}
