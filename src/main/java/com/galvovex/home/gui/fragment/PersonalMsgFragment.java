/*
 * Profile screen for the signed-in user. AccountPresenter loads the user, showUserInfo fills the
 * views, and the same method also updates the chat library's user cache and the UserSession. Taps
 * on fields open an edit screen, a city picker, a birth-date picker or a photo capture. Capture
 * results arrive as ActivityResult events and are passed to TakePhoto, and uploadAvatar sends
 * photoFile with a token. Update status is first set from local version data and then from
 * showUpdate, which keeps the newer server version for downloadUpdate. Logout removes the push
 * alias and asks the presenter to log out, and onLogout then switches screens. EventBus
 * registration made in initViews is undone in onDestroyView.
 */
package com.galvovex.home.gui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.gui.EditProfileActivity;
import com.galvovex.home.gui.SelectCityActivity;
import com.galvovex.home.gui.popup.UpdatePopup;
import com.galvovex.home.model.ActivityResult;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.photo.TakePhoto;
import com.galvovex.home.plugin.download.DownloadManager;
import com.galvovex.home.presenter.AccountPresenter;
import com.galvovex.home.presenter.TokenPresenter;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.presenter.view.AccountView;
import com.galvovex.home.presenter.view.OnUserInfoListener;
import com.galvovex.home.presenter.view.RegisterCallback;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.utils.AppInfoUtils;
import com.galvovex.home.utils.Constant;
import com.galvovex.home.utils.DateUtils;
import com.galvovex.home.utils.IntentKey;
import com.galvovex.home.utils.PreferenceHelper;
import com.galvovex.home.utils.QiniuTokenUtils;
import com.galvovex.home.utils.SDUtils;
import com.galvovex.home.utils.ToastUtils;
import com.galvovex.home.utils.VersionUtils;
import com.galvovex.home.utils.imageloader.DensityUtil;
import com.galvovex.home.utils.imageloader.ImageOptions;
import com.galvovex.home.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.xutils.ex.DbException;

public class PersonalMsgFragment extends BaseFragment implements View.OnClickListener,OnUserInfoListener, AccountView{
    /**
     * Set only through newInstance. onLogout uses it to switch back to the login screen.
     */
    private RegisterCallback callback;
    private AccountPresenter accountPresenter;
    TokenPresenter tokenPresenter;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView areaView;
    private TextView ageView;
    private TextView joinView;
    private TextView signView;
    private TextView weiboView;
    private TextView tiebaView;
    private Button logoutButton;
    private RadioGroup sexGroup;
    RadioButton maleButton;
    private RadioButton femaleButton;
    private TextView updateContentView;
    private TextView updateTitleView;
    /**
     * Created empty in initData. getFormData hands this same map to the presenter.
     */
    HashMap<String, String> params;
    /**
     * Set only in showUpdate, and only when the server version is newer than the installed one.
     * downloadUpdate does nothing while it is null.
     */
    private UpdateBean pendingUpdate;
    private TakePhoto takePhoto;
    /**
     * Package-private. uploadAvatar uploads only when it is non-null.
     */
    File photoFile;
    private CheckBox vibrateCheck;
    private UpdatePopup updateDialog;
    /**
     * Holds the vibrate flag and the time the update popup was last shown, under the key
     * "updatewindow".
     */
    PreferenceHelper preferences;

    /**
     * The callback is stored on the instance, not in the Bundle.
     */
    public static PersonalMsgFragment newInstance(RegisterCallback callback) {
        PersonalMsgFragment fragment = new PersonalMsgFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.callback=callback;
        return fragment;
    }

    public PersonalMsgFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_msg;
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.avator);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        areaView = (TextView) findViewById(R.id.tv_area);
        ageView = (TextView) findViewById(R.id.tv_age);
        joinView = (TextView) findViewById(R.id.tv_join);
        signView = (TextView) findViewById(R.id.tv_sign);
        weiboView = (TextView) findViewById(R.id.weibo_account);
        tiebaView = (TextView) findViewById(R.id.tieba_account);
        updateContentView = (TextView) findViewById(R.id.update_content);
        updateTitleView = (TextView) findViewById(R.id.update_title);
        sexGroup = (RadioGroup) findViewById(R.id.sex_group);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        femaleButton = (RadioButton) findViewById(R.id.radio_female);
        maleButton = (RadioButton) findViewById(R.id.radio_male);
        vibrateCheck = (CheckBox) findViewById(R.id.rate_vibrate);
        // Registered here and unregistered in onDestroyView, so each view lifetime registers
        // exactly once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        accountPresenter = new AccountPresenter(getActivity(), this);
        accountPresenter.loadCurrentUser();
        tokenPresenter = new TokenPresenter(getActivity(), this);
        // The local result fills the update views before checkUpdate runs. showUpdate can then
        // overwrite them with the server's answer.
        boolean isUpdate = VersionUtils.isUpdateAvailable(getActivity());
        updateTitleView.setText(isUpdate ? R.string.update_version : R.string.no_update);
        updateContentView.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
        updateContentView.setText(VersionUtils.getVersionMessage(getActivity()));
        accountPresenter.checkUpdate();
        preferences = new PreferenceHelper(context, Constant.SP_DEFAULT);
        // Defaults to checked when no vibrate value has been stored yet.
        vibrateCheck.setChecked(preferences.getBoolean(Constant.KEY_VIBRATE, true));
    }

    @Override
    protected void initListeners() {
        logoutButton.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        areaView.setOnClickListener(this);
        ageView.setOnClickListener(this);
        signView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        tiebaView.setOnClickListener(this);
        updateContentView.setOnClickListener(this);
        updateTitleView.setOnClickListener(this);
        sexGroup.setOnCheckedChangeListener(new SexChangeListener(this));
        vibrateCheck.setOnCheckedChangeListener(new VibrateSwitchListener(this));
        avatarView.setOnClickListener(this);
    }



    @Override
    public HashMap<String, String> getFormData() {
        return params;
    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
        ImageLoader.getInstance().displayImage(userInfo.getAvator(), avatarView, ImageOptions.getInstance().getAvatarOptions());
        // A null nickname shows a placeholder text. The other text fields are set as given.
        nicknameView.setText((userInfo.getNickname() == null) ? "未设置" : userInfo.getNickname());
        areaView.setText(userInfo.getArea());
        // The age shown is the number of years since the stored birth date, computed by DateUtils.
        ageView.setText(DateUtils.getYearsSince(userInfo.getBirth()));
        joinView.setText(DateUtils.formatDateWithYear(userInfo.getJoin().getTime()) + "加入桔柚");
        signView.setText(userInfo.getSign());
        weiboView.setText(userInfo.getWb());
        tiebaView.setText(userInfo.getTieba());
        // Sex 0 checks male and 1 checks female. Any other value leaves both buttons as they were.
        if (userInfo.getSex() == 0) {
            maleButton.setChecked(true);
        } else if (userInfo.getSex() == 1) {
            femaleButton.setChecked(true);
        }

        if(userInfo != null){
            // The chat display name joins nickname, singer and song, for example "Lu", "X" and "Y"
            // give "Lu X-Y".
            String name = userInfo.getNickname() + " " + userInfo.getSinger() + "-" + userInfo.getSong();
            // A null avatar becomes an empty Uri string instead of a null argument to Uri.parse.
            UserInfo user = new UserInfo(userInfo.get_id(), name, Uri.parse(userInfo.getAvator() == null ? "" : userInfo.getAvator()));

            // The cache is refreshed for any user shown. Only the session's own user also becomes
            // the current chat user with user info attached to messages.
            RongIM.getInstance().refreshUserInfoCache(user);
            if(userInfo.get_id().equals(UserSession.getInstance().getUserId())) {
                RongIM.getInstance().setCurrentUserInfo(user);
                RongIM.getInstance().setMessageAttachedUserInfo(true);
            }
        }
        // The session user becomes whichever user was just displayed, including users that arrive
        // as UserInfoBean events.
        UserSession.getInstance().setUser(userInfo);
    }


    @Override
    public void uploadAvatar(String token) {
        // Both photoFile and tokenPresenter must be set. The loading dialog is passed to the
        // upload listener along with this fragment.
        if (photoFile != null && tokenPresenter != null) {
            LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.show();
            QiniuTokenUtils.getInstance().getUploadManager().put(photoFile, photoFile.getName(), token, new AvatarUploadListener(this,loadingDialog), null);
        }
    }

    /**
     * A posted UserInfoBean redraws the whole profile through showUserInfo.
     */
    public void onEventMainThread(UserInfoBean bean) {
        showUserInfo(bean);
    }


    /**
     * Activity results reach this fragment as events. They are ignored until pickAvatar has
     * created a TakePhoto.
     */
    public void onEventMainThread(ActivityResult activityResult) {
        if (takePhoto != null) {
            takePhoto.onActivityResult(activityResult.getRequestCode(), activityResult.getResultCode(), activityResult.getData());
        }
    }



    @Override
    public void onLogout(boolean success) {
        // A failed logout changes nothing. On success the screen switches to login, a
        // CheckState(false) event is posted, and the chat library logs out.
        if (success) {
            callback.showLoginOrMain(false);
            EventBus.getDefault().post(new CheckState(false));
            RongIM.getInstance().logout();
        }
    }

    @Override
    public void showUpdate(boolean showDialog, UpdateBean info) {
        // An update counts only when info is present and its version code is above the installed
        // one. For example, installed 12 and server 12 give "no update".
        if (info == null || info.getVersioncode() <= AppInfoUtils.getVersionCode(context)) {
            updateTitleView.setText(R.string.no_update);
            updateContentView.setVisibility(View.GONE);
        } else {
            pendingUpdate = info;
            updateTitleView.setText(R.string.update_version);
            updateContentView.setVisibility(View.VISIBLE);
            updateContentView.setText(Html.fromHtml(info.getContent()));
            // show the update popup at most once per duration given by the server
            if (showDialog && System.currentTimeMillis() - preferences.getLong("updatewindow", 0L) > info.getDuration()) {
                updateDialog = new UpdatePopup(context, updateContentView, info);
                updateDialog.show();
                // The time is stored only after the popup is shown, which starts the next waiting
                // window.
                preferences.putLong("updatewindow", System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avator:
                // The file name is the user id followed by the current milliseconds, for example
                // "u1" and 123 give "u1123.jpg".
                String filename = UserSession.getInstance().getUserId() + System.currentTimeMillis() + ".jpg";
                pickAvatar(filename, 150, 150);
                break;
            case R.id.tv_nickname:
                // The first argument is the single flag passed to EditProfileActivity. Only the
                // signature uses false.
                openEditProfile(true, "nickname", "修改昵称");
                break;
            case R.id.tv_area:
                startActivity(new Intent(getActivity(), SelectCityActivity.class));
                break;
            case R.id.tv_age:
                showBirthPicker();
                break;
            case R.id.tv_sign:
                openEditProfile(false, "sign", "修改个性签名");
                break;
            case R.id.weibo_account:
                openEditProfile(true, "wb", "修改微博账号");
                break;
            case R.id.tieba_account:
                openEditProfile(true, "tieba", "修改贴吧账号");
                break;
            case R.id.update_content:
            case R.id.update_title:
                downloadUpdate();
                break;
            case R.id.btn_logout:
                try {
                    // A failure to remove the push alias is caught and logged, so logout still
                    // proceeds.
                    PushAgent.getInstance(context).deleteAlias(UserSession.getInstance().getUserId(),"demoapp");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                accountPresenter.logout();
                break;
        }
    }

    /**
     * The screen receives the title, the profile field key and the single flag as extras.
     */
    private void openEditProfile(boolean single, String key, String title) {
        Intent profile = new Intent(getActivity(), EditProfileActivity.class);
        profile.putExtra(IntentKey.TYPE_TITLE, title);
        profile.putExtra(IntentKey.TYPE_KEY, key);
        profile.putExtra(IntentKey.TYPE_ISSINGLE, single);
        startActivity(profile);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showBirthPicker() {
        // The picker opens 20 years before today with the same month and day, and
        // BirthDateListener also receives this calendar.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        now.setTime(new Date());
        int year = now.get(Calendar.YEAR) - 20;
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(getActivity(), new BirthDateListener(this,now), year, month, day);
        picker.show();
    }


    private void pickAvatar(String filename, int outWidthDp, int outHeightDp) {
        if (!TextUtils.isEmpty(filename) || outWidthDp != 0 || outHeightDp != 0) {
            // The photo file goes in the first external files directory the app has.
            File filepath = SDUtils.getSDFile(ContextCompat.getExternalFilesDirs(getActivity(), null)[0].getAbsolutePath(), filename);
            takePhoto = new TakePhoto(getActivity(), new PhotoTakenListener(this), filepath);
            // The requested dp sizes are turned into pixels for the device density before being
            // given to TakePhoto.
            int outHeightPixel = DensityUtil.dip2px(getActivity(), outHeightDp);
            int outWidthPixel = DensityUtil.dip2px(getActivity(), outWidthDp);
            takePhoto.setOutHeight(outHeightPixel);
            takePhoto.setOutWidth(outWidthPixel);
            takePhoto.start();
        }

    }

    private void downloadUpdate() {
        try {
            if (pendingUpdate != null) {
                ToastUtils.showShortToast(context, "桔柚开始下载");
                // The APK name joins version name and version code, for example "2.1" and 21 give
                // "2.121.apk".
                String filename = pendingUpdate.getVersionname() + pendingUpdate.getVersioncode() + ".apk";
                String path = SDUtils.getDefaultFilePath(context, filename);
                DownloadManager.getInstance().startDownload(pendingUpdate.getUrl(), pendingUpdate.getContent(), path, true, false);
            }
        } catch (DbException e) {
            ToastUtils.showShortToast(context, "升级失败请稍后重试");
            e.printStackTrace();
        }
    }

}
