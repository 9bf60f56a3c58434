package com.galvovex.home.gui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.gui.EditProfileActivity;
import com.galvovex.home.gui.HomeActivity;
import com.galvovex.home.network.Urls;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.utils.DateUtils;
import com.galvovex.home.utils.imageloader.DensityUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab's profile page once signed in, and its editors, against the stand-in server. Each
 * test signs in its own new account (the device's guest account is shared by every test).
 */
public class ProfilePageTest extends AppTest {

    /**
     * Saves a new account's session as a past sign-in leaves it, opens the app and its Mine tab.
     */
    public static HomeActivity openMine() throws Exception {
        String email = "p" + System.nanoTime() + "@example.com";
        String id = server.addUser(email, "secret1", "桔子" + id(email));
        JSONObject token = new JSONObject(http("POST", Urls.LOGIN, null,
                "grant_type=password&username=" + URLEncoder.encode(email, "UTF-8") + "&password=secret1"));
        RuntimeEnvironment.getApplication().getSharedPreferences("default", Context.MODE_PRIVATE).edit()
                .putString("token", token.getString("access_token")).putString("id", id)
                .putLong("expires", System.currentTimeMillis() + token.getLong("expires_in") * 1000).commit();
        HomeActivity home = openHome();
        ((ViewGroup) home.findViewById(R.id.home_indicator)).getChildAt(2).performClick();
        waitFor("profile page", () -> page(home) != null && text(home, R.id.tv_nickname).startsWith("桔子"));
        return home;
    }

    private static String id(String email) {
        return email.substring(1, 7);
    }

    /** The profile page's view (other tabs use some of its ids too). */
    public static View page(HomeActivity home) {
        for (Fragment mine : home.getSupportFragmentManager().getFragments()) {
            if (mine instanceof MineFragment) {
                for (Fragment child : mine.getChildFragmentManager().getFragments()) {
                    if (child instanceof PersonalMsgFragment && child.getView() != null) {
                        return child.getView();
                    }
                }
            }
        }
        return null;
    }

    public static String text(HomeActivity home, int id) {
        return ((TextView) page(home).findViewById(id)).getText().toString();
    }

    static UserInfoBean user() {
        return UserSession.getInstance().getUser();
    }

    @Test
    public void showsStoredProfileThenServers() throws Exception {
        openMine();
        String id = UserSession.getInstance().getUserId();
        String stored = user().getNickname();
        long birth = System.currentTimeMillis() - 30L * 365 * 24 * 3600 * 1000;
        server.play(id, "周杰伦", "晴天");
        http("POST", Urls.PROFILE, UserSession.getInstance().getAuthorization(), "nickname=" + URLEncoder.encode("小桔", "UTF-8") + "&area="
                + URLEncoder.encode("杭州", "UTF-8") + "&sign=hi&wb=wb_xj&tieba=tb_xj&sex=1&birth=" + birth
                + "&avator=" + URLEncoder.encode(Urls.ROOT_STORAGE_URL + "a.jpg", "UTF-8"));

        // The app opened again shows the stored copy while the server has not answered (the
        // stand-in answers one request at a time, under its own lock)...
        HomeActivity home;
        synchronized (server) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals(stored, text(home, R.id.tv_nickname));
            assertEquals("", text(home, R.id.tv_sign));
        }
        // ...then the server's.
        waitFor("server profile", () -> text(home, R.id.tv_nickname).equals("小桔"));
        assertEquals("杭州", text(home, R.id.tv_area));
        assertEquals(DateUtils.getYearsSince(new Date(birth)), text(home, R.id.tv_age));
        assertTrue(text(home, R.id.tv_join).startsWith(DateUtils.formatDateWithYear(System.currentTimeMillis()) + "加入"));
        assertEquals("hi", text(home, R.id.tv_sign));
        assertEquals("wb_xj", text(home, R.id.weibo_account));
        assertEquals("tb_xj", text(home, R.id.tieba_account));
        assertTrue(((RadioButton) page(home).findViewById(R.id.radio_female)).isChecked());
        assertEquals(Urls.ROOT_STORAGE_URL + "a.jpg", user().getAvator());
        assertEquals("小桔 周杰伦-晴天", RongIM.getInstance().getUserInfo(id).getName());
    }

    @Test
    public void editsNicknameSignWeiboAndTieba() throws Exception {
        HomeActivity home = openMine();
        int[] fields = {R.id.tv_nickname, R.id.tv_sign, R.id.weibo_account, R.id.tieba_account};
        String[] titles = {"修改昵称", "修改个性签名", "修改微博账号", "修改贴吧账号"};
        for (int i = 0; i < fields.length; i++) {
            page(home).findViewById(fields[i]).performClick();
            EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            assertEquals(titles[i], edit.getSupportActionBar().getTitle());
            EditText input = (EditText) edit.findViewById(R.id.input);
            assertEquals(fields[i] == R.id.tv_sign ? 3 : 1, input.getMinLines());

            input.setText("  ");
            shadowOf(edit).clickMenuItem(R.id.save);
            idle();
            assertFalse(edit.isFinishing());

            input.setText(" 值" + i + " ");
            shadowOf(edit).clickMenuItem(R.id.save);
            waitFor("saved field " + i, edit::isFinishing);
            assertEquals("值" + i, text(home, fields[i]));
        }
        assertEquals(Arrays.asList("值0", "值1", "值2", "值3"),
                Arrays.asList(user().getNickname(), user().getSign(), user().getWb(), user().getTieba()));
    }

    @Test
    public void savesBirthSexAndVibrateAtOnce() throws Exception {
        HomeActivity home = openMine();
        page(home).findViewById(R.id.tv_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("birth saved", () -> user().getBirth() != null);
        Calendar birth = Calendar.getInstance();
        birth.setTime(user().getBirth());
        assertEquals(Arrays.asList(1990, 4, 20), Arrays.asList(birth.get(Calendar.YEAR),
                birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH)));
        assertEquals(DateUtils.getYearsSince(user().getBirth()), text(home, R.id.tv_age));

        page(home).findViewById(R.id.radio_male).performClick();
        waitFor("male saved", () -> user().getSex() == 0);
        page(home).findViewById(R.id.radio_female).performClick();
        waitFor("female saved", () -> user().getSex() == 1);

        View vibrate = page(home).findViewById(R.id.rate_vibrate);
        vibrate.performClick();
        assertFalse(UserSession.getInstance().isVibrate());
        assertFalse(home.getSharedPreferences("default", Context.MODE_PRIVATE).getBoolean("rate_vibrate", true));
    }

    static final Uri SCANNED = Uri.parse("content://media/external/images/media/9");

    /**
     * The device's media scanner: the framework has it turn the file the camera is to write into
     * a content uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void uploadsTakenPhotoAsAvatar() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        HomeActivity home = openMine();
        page(home).findViewById(R.id.avator).performClick();
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        options.getContentView().findViewById(R.id.btn_gallery).performClick();
        assertFalse(options.isShowing());
        IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        assertEquals(picked, shadowOf(home).getNextStartedActivityForResult().intent.getData());

        page(home).findViewById(R.id.avator).performClick();
        options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        options.getContentView().findViewById(R.id.btn_camera).performClick();
        IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(SCANNED, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri target = crop.intent.getData();
        assertEquals(home.getExternalFilesDir(null), new File(target.getPath()).getParentFile());
        assertEquals(target, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        int size = DensityUtil.dip2px(home, 150);
        assertEquals(Arrays.asList(size, size), Arrays.asList(crop.intent.getIntExtra("outputX", 0),
                crop.intent.getIntExtra("outputY", 0)));

        // An upload that fails (the crop left an empty file) leaves the avatar as it was.
        String before = user().getAvator();
        new FileOutputStream(target.getPath()).close();
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        finishRequests();
        assertEquals(before, user().getAvator());

        byte[] photo = "cropped jpeg \u0000\u00ff bytes".getBytes(StandardCharsets.ISO_8859_1);
        try (OutputStream out = new FileOutputStream(target.getPath())) {
            out.write(photo);
        }
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        String key = new File(target.getPath()).getName();
        waitFor("avatar saved", () -> (Urls.ROOT_STORAGE_URL + key).equals(user().getAvator()));
        HttpURLConnection file = (HttpURLConnection) new URL(user().getAvator()).openConnection();
        assertArrayEquals(photo, readAll(file.getInputStream()));
    }
}
