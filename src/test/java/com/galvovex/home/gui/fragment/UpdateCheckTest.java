/*
 * Drives the profile page's update check against a server that offers version code 2 while the app
 * is at 1, and checks the popup, the page's update texts and the download. Three helpers are
 * shared by both tests: popup finds a showing update popup, installed waits for the installer
 * intent and reads the downloaded file, and reopen rebuilds HomeActivity after marking the stored
 * update row. The second test also edits the "updatewindow" preference and the installed version
 * code to steer when a popup may show.
 */
package com.galvovex.home.gui.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.gui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.util.KeyValue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import static com.galvovex.home.gui.fragment.ProfilePageTest.page;
import static com.galvovex.home.gui.fragment.ProfilePageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check on the profile page: the server offers version code 2 ("1.1"), the app is 1.
 */
public class UpdateCheckTest extends AppTest {

    static final String NEWS = "新版本 1.1";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The update popup, if one shows. */
    static PopupWindow popup() {
        // Only a showing popup whose content holds R.id.update counts; any other latest popup
        // gives null, so waitFor can poll until the update popup appears.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.update) != null
                ? popup : null;
    }

    /** Waits for the downloaded update's installer; returns the file's text. */
    static String installed() throws Exception {
        // A one-element array lets the lambda keep the intent it took off the started-activity
        // queue.
        Intent[] started = new Intent[1];
        waitFor("installer", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // Reads the file the installer intent points to, so the assertions compare the downloaded
        // content itself.
        try (FileInputStream in = new FileInputStream(new File(started[0].getData().getPath()))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /** Marks the stored update info, opens the app again and waits for the server's answer. */
    static HomeActivity reopen(boolean checkStored) throws Exception {
        // Overwrites the content of every stored UpdateBean row (no where clause) with "旧", so the
        // stored text and the server's NEWS can be told apart.
        DbHelper.getDb().update(UpdateBean.class, null, new KeyValue("content", "旧"));
        HomeActivity home;
        // Setup and the check of the stored text run while this thread holds server's monitor, so
        // any code that also synchronizes on server waits until both are done.
        synchronized (server) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            if (checkStored) {
                assertEquals("旧", text(home, R.id.update_content));
            }
        }
        // The row is back to NEWS only once the server's answer has been stored again.
        waitFor("server update", () -> {
            UpdateBean stored = DbHelper.getDb().findFirst(UpdateBean.class);
            return stored != null && stored.getContent().equals(NEWS);
        });
        return home;
    }

    @Test
    public void newerVersionShowsAndDownloads() throws Exception {
        HomeActivity home = ProfilePageTest.openMine();
        waitFor("update", () -> popup() != null);
        assertEquals("发现新版本", text(home, R.id.update_title));
        assertEquals(NEWS, text(home, R.id.update_content));
        assertEquals("新版本1.1", texts(popup().getContentView()).get(0));

        // Clicking the page's content starts the download; the toast and the installer file
        // confirm it.
        page(home).findViewById(R.id.update_content).performClick();
        assertTrue(lastToast().endsWith("开始下载"));
        assertEquals("demoapp update 1.1", installed());

        // The popup's own update button dismisses it and downloads once more.
        PopupWindow popup = popup();
        popup.getContentView().findViewById(R.id.update).performClick();
        assertNull(popup());
        assertEquals("demoapp update 1.1", installed());
    }

    @Test
    public void popupOncePerServersDurationAndOnlyForNewerVersions() throws Exception {
        ProfilePageTest.openMine();
        waitFor("first popup", () -> popup() != null);
        popup().getContentView().findViewById(R.id.close).performClick();

        // Within the server's duration: the stored info first, then the server's, no popup.
        HomeActivity home = reopen(true);
        assertEquals(NEWS, text(home, R.id.update_content));
        assertNull(popup());

        SharedPreferences prefs = app().getSharedPreferences("default", Context.MODE_PRIVATE);
        // Backdates the last-shown time by one day plus one second (86,400,000 + 1000 ms), which
        // the test expects to be past the server's duration, so the next open pops up again.
        prefs.edit().putLong("updatewindow", System.currentTimeMillis() - 24 * 3600 * 1000 - 1000).commit();
        reopen(false);
        assertNotNull(popup());
        popup().dismiss();

        // Not newer than the installed version: no update, no popup.
        prefs.edit().putLong("updatewindow", 0).commit();
        // With the window reset to 0 and the installed version code raised to 2, equal to the
        // server's offer, the page reports it is current and hides the content.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2;
        home = reopen(false);
        assertEquals("已是最新版本", text(home, R.id.update_title));
        assertEquals(View.GONE, page(home).findViewById(R.id.update_content).getVisibility());
        assertNull(popup());
    }
}
