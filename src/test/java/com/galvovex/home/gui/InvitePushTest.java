package com.galvovex.home.gui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.model.LabeledValue;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.share.ShareDialog;
import com.galvovex.home.share.ShareUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: inviting friends through the share panel, and push messages, from the home screen.
 */
public class InvitePushTest extends AppTest {

    private static final String SHARED = "我在这里听歌聊天，快来一起听吧 http://www.app.example/download.html";

    @Test
    public void inviteSharesTheAppThroughAnInstalledPlatform() throws Exception {
        HomeActivity home = openHomeSignedIn();
        home.findViewById(R.id.tv_invite).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        ShareDialog share = home.shareHelper;
        idle();
        assertTrue(panel.isShowing());
        assertEquals(Arrays.asList("邀请你的朋友一起来听歌聊天", "微信", "朋友圈", "QQ", "QQ空间", "微博", "短信", "邮件"),
                texts(panel.getWindow().getDecorView()));
        RecyclerView platforms = (RecyclerView) panel.findViewById(R.id.platform_list);

        row(platforms, "朋友圈").performClick();
        assertEquals("没有安装微信", lastToast());
        assertTrue(panel.isShowing());

        install("com.tencent.mm");
        row(platforms, "朋友圈").performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("一起来听歌", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(SHARED, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", lastToast());
        assertFalse(panel.isShowing());

        // The panel is made once; SMS hands the text to the composer, with no toast.
        home.findViewById(R.id.tv_invite).performClick();
        assertSame(share, home.shareHelper);
        assertTrue(panel.isShowing());
        int toasts = ShadowToast.shownToastCount();
        row(platforms, "短信").performClick();
        sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("sms:", sent.getDataString());
        assertEquals(SHARED, sent.getStringExtra("sms_body"));
        assertEquals(toasts, ShadowToast.shownToastCount());

        // A share that cannot start shows share_fail with the service's reason.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.tv_invite).performClick();
        row(platforms, "微信").performClick();
        assertEquals("分享失败：没有可接收分享的应用", lastToast());
    }

    @Test
    public void shareUtilsTipsAndInstalledRules() {
        assertEquals(R.string.no_wechat, ShareUtils.getNoClientTip(SHARE_MEDIA.WEIXIN));
        assertEquals(R.string.no_wechat, ShareUtils.getNoClientTip(SHARE_MEDIA.WEIXIN_CIRCLE));
        assertEquals(R.string.no_qq, ShareUtils.getNoClientTip(SHARE_MEDIA.QQ));
        assertEquals(R.string.no_qq, ShareUtils.getNoClientTip(SHARE_MEDIA.QZONE));
        assertEquals(R.string.no_client, ShareUtils.getNoClientTip(SHARE_MEDIA.SINA));
        assertEquals(R.string.no_client, ShareUtils.getNoClientTip(SHARE_MEDIA.EMAIL));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        UMShareAPI api = UMShareAPI.get(activity);
        for (SHARE_MEDIA media : Arrays.asList(SHARE_MEDIA.SINA, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL)) {
            assertTrue(media.name(), ShareUtils.isPlatformInstalled(media, api, activity));
        }
        assertFalse(ShareUtils.isPlatformInstalled(SHARE_MEDIA.QZONE, api, activity));
        install("com.tencent.mobileqq");
        assertTrue(ShareUtils.isPlatformInstalled(SHARE_MEDIA.QZONE, api, activity));
        assertFalse(ShareUtils.isPlatformInstalled(SHARE_MEDIA.WEIXIN, api, activity));
    }

    @Test
    public void pushSetsTheAliasAndARateNotificationOpensTheChatRoom() throws Exception {
        openHomeSignedIn();
        Context app = RuntimeEnvironment.getApplication();
        PushAgent agent = PushAgent.getInstance(app);
        String me = UserSession.getInstance().getUserId();
        // A home screen opened signed in sets the alias once push has registered.
        agent.deleteAlias(me, "demoapp");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertNotNull(agent.getRegistrationId());
        assertEquals(me, agent.getAlias("demoapp"));

        Rates rates = new Rates();
        EventBus.getDefault().register(rates);
        UMessage own = rate(me, 3);
        agent.getMessageHandler().dealWithCustomMessage(app, own);
        assertTrue(rates.values.isEmpty());
        idle();
        LabeledValue value = rates.values.get(0);
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.random_names)).contains(value.getName()));
        assertEquals(me, value.getDescription());
        assertEquals(3, value.getCount());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1000);
        assertEquals("有人为你点赞", shadowOf(notification).getContentTitle());
        assertEquals(value.getName() + "为你点赞", shadowOf(notification).getContentText());
        assertEquals(Collections.singletonList(own), UTrack.getInstance(app).getClickedMessages());

        // Another user's rate shows the message's content.
        agent.getMessageHandler().dealWithCustomMessage(app, rate("someone", 4));
        idle();
        assertEquals("Bob", rates.values.get(1).getName());
        notification = shadowOf(manager).getNotification(1000);
        assertEquals("Bob为你点赞", shadowOf(notification).getContentText());

        // Its tap brings the (single task) home screen to the chat room page.
        ((ViewGroup) home.findViewById(R.id.home_indicator)).getChildAt(0).performClick();
        assertEquals(0, home.viewPager.getCurrentItem());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        controller.newIntent(opened);
        idle();
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    private static UMessage rate(String origin, int rate) {
        return new UMessage("{\"action\":\"rate\",\"origin\":\"" + origin + "\",\"rate\":" + rate + ",\"content\":\"Bob\"}");
    }

    public static class Rates {
        final List<LabeledValue> values = new ArrayList<>();

        public void onEvent(LabeledValue value) {
            values.add(value);
        }
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }
}
