/*
 * Main screen with a three-page ViewPager (friends, chat rooms, mine) and a tab indicator. It also
 * has a music bar whose play, previous, next, on/off switch, play-mode and invite controls each
 * get their own listener class. It registers on EventBus as a sticky subscriber in initData and
 * unregisters in onDestroy. Events set the music switch, show the unread mark, connect to IM and
 * start MusicPlayService with the loaded song list. Push intents that arrive later select the chat
 * page and are forwarded to its fragment. A back press goes to the current fragment first, and a
 * second press within 1.5 seconds quits.
 */
package com.galvovex.home.gui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.adapter.MusicPagerAdapter;
import com.galvovex.home.base.BaseActivity;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.gui.fragment.ChatHomeFragment;
import com.galvovex.home.gui.fragment.FriendHomeFragment;
import com.galvovex.home.gui.fragment.MineFragment;
import com.galvovex.home.gui.popup.PlayModePopup;
import com.galvovex.home.im.RongHelper;
import com.galvovex.home.model.ActivityResult;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.model.IdFlagPair;
import com.galvovex.home.model.SelectedState;
import com.galvovex.home.model.SwitchState;
import com.galvovex.home.music.MusicLoader;
import com.galvovex.home.music.MusicPlayService;
import com.galvovex.home.plugin.push.PushSetup;
import com.galvovex.home.share.ShareDialog;
import com.galvovex.home.utils.AppInfoUtils;
import com.galvovex.home.utils.Constant;
import com.galvovex.home.utils.IntentKey;
import com.galvovex.home.utils.ToastUtils;
import com.galvovex.home.utils.imageloader.DensityUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    ViewPager viewPager;
    TabPageIndicator tabIndicator;
    Fragment currentFragment;
    private MusicPagerAdapter pagerAdapter;
    /**
     * Index of the page whose fragment gets the first chance at back presses; it starts at 0.
     */
    int currentIndex = 0;
    private TextView msgMarkView;

    private LinearLayout musicLayout;
    CheckBox musicCheckBox;

    private ImageView nextButton;
    private ImageView preButton;
    private CheckBox switchCheckBox;

    /**
     * Time in ms of the last back press that showed the quit toast; 0 means there has been none
     * yet.
     */
    private long lastBackPressTime = 0;

    TextView inviteView;
    /**
     * May be null; onActivityResult forwards results to it only when it is set.
     */
    ShareDialog shareHelper;
    TextView playModeView;
    PlayModePopup playModePopup;


    @Override
    protected void initViews() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.home_indicator);
        viewPager = (ViewPager) findViewById(R.id.home_pager);
        musicLayout = (LinearLayout) findViewById(R.id.layout_music);
        musicCheckBox = (CheckBox) musicLayout.findViewById(R.id.chx_music);
        nextButton = (ImageView) musicLayout.findViewById(R.id.next);
        preButton = (ImageView) musicLayout.findViewById(R.id.pre);
        switchCheckBox = (CheckBox) musicLayout.findViewById(R.id.chx_switch);
        inviteView = (TextView) musicLayout.findViewById(R.id.tv_invite);
        playModeView = (TextView) musicLayout.findViewById(R.id.play_mode);

        msgMarkView = (TextView) findViewById(R.id.msg_mark);

        // Runs before the margin math below, which reads Constant.SCREEN_WIDTH.
        AppInfoUtils.initScreenSize(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgMarkView.getLayoutParams();
        // Places the unread badge 22dp from the top and 11/30 of the screen width from the right.
        // For example, a 1080px-wide screen gives 11 * 1080 / 30 = 396px. Multiplying first keeps
        // integer division from dropping the fraction.
        params.setMargins(0, DensityUtil.dp2px(this, 22.0F), 11 * Constant.SCREEN_WIDTH / 30, 0);
        msgMarkView.setLayoutParams(params);
        // Stays hidden until a SelectedState event turns it on.
        msgMarkView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        PushSetup.enablePush(this);
        List<String> tasTitles = new ArrayList<String>();
        tasTitles.add(getString(R.string.title_friend));
        tasTitles.add(getString(R.string.title_chatroom));
        tasTitles.add(getString(R.string.title_mine));

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(FriendHomeFragment.newInstance());
        fragments.add(ChatHomeFragment.newInstance());
        fragments.add(MineFragment.newInstance());


        pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), fragments, tasTitles);

        // A limit of 2 keeps both neighbours of any page alive, so with three pages all fragments
        // stay created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);


        tabIndicator.setViewPager(viewPager);
        // Sticky registration delivers the latest already-posted event of each subscribed type
        // right away, so state posted before this screen existed still reaches it.
        EventBus.getDefault().registerSticky(this);

        boolean currentStatus = MusicLoader.getInstance().isCurrentStatus();
        switchCheckBox.setChecked(currentStatus);


        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents with push=true are handled. They replace getIntent() so later reads see
        // them, select the chat page at index 1 and pass the intent on if that page is a
        // BaseFragment.
        if(intent.getBooleanExtra("push", false)){
            setIntent(intent);
            tabIndicator.setCurrentItem(1);
            Fragment item = pagerAdapter.getItem(1);
            if(item instanceof BaseFragment){
                ((BaseFragment) item).onNewIntent(intent);
            }
        }
    }

    @Override
    protected void initListeners() {
        musicCheckBox.setOnCheckedChangeListener(new HomeMusicSwitchListener(this));
        tabIndicator.setOnTabReselectedListener(new TabSelectListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        preButton.setOnClickListener(new MusicPreviousListener(this));
        nextButton.setOnClickListener(new MusicNextListener(this));
        switchCheckBox.setOnCheckedChangeListener(new MusicSwitchListener(this));
        inviteView.setOnClickListener(new ShareClickListener(this));
        playModeView.setOnClickListener(new PlayModeClickListener(this));
        // Opens on the chat page, which is index 1 in the order built in initData.
        viewPager.setCurrentItem(1);

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_home);
    }


    @Override public void onBackPressed() {

        // The page at currentIndex must be a BaseFragment or the cast throws. A null page makes
        // the press do nothing at all.
        BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(currentIndex);
        if(fragment != null){
            // A fragment that returns true consumes the press, so the quit timer is not touched.
            if(fragment.onBackPressed()){
                return;
            }

            long now = System.currentTimeMillis();
            // Two presses less than 1500 ms apart quit. Presses at t=10000 and t=11200 finish the
            // screen. At t=10000 and t=11600 the second press only shows the toast again and
            // restarts the window from 11600.
            if(now - lastBackPressTime < 1500){
                finish();
            }else{
                ToastUtils.showShortToastRes(this, R.string.press_again_toquit);
                lastBackPressTime = now;
            }


        }
    }

    public void onEventMainThread(IdFlagPair model){
        // setChecked notifies MusicSwitchListener whenever the state actually changes, so this
        // echo reaches that listener too.
        switchCheckBox.setChecked(model.isFlag());
    }

    public void onEventMainThread(SelectedState state){
        msgMarkView.setVisibility(state.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Connects to the IM service on a checked state; an unchecked state is ignored.
     */
    public void onEventMainThread(CheckState state){
        if(state.isChecked()){
            RongHelper.connectRong(this);
        }
    }
    /**
     * When the switch turns on, this sends the loader's song list to MusicPlayService as an
     * initial list-data command; turning it off is ignored here. The list must be an ArrayList, or
     * the cast throws ClassCastException.
     */
    public void onEventMainThread(SwitchState switchState){
        if(switchState.isOn()){
            List<MusicBean> musicList = MusicLoader.getInstance().getMusicList();
            Intent intent = new Intent(this, MusicPlayService.class);
            intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_LIST_DATA);
            ArrayList<MusicBean> target = (ArrayList<MusicBean>) musicList;
            intent.putParcelableArrayListExtra(IntentKey.TYPE_MUSIC_LIST, target);
            intent.putExtra(IntentKey.TYPE_MUSIC_INIT, true);
            startService(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the sticky registration in initData, so no events reach this screen after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share dialog when one exists. Only RESULT_OK results are then
        // rebroadcast on EventBus, carrying the data and both codes.
        if (null != shareHelper)
            shareHelper.onActivityResult(this, requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            EventBus.getDefault().post(new ActivityResult(data, requestCode, resultCode));
        }
    }
}
