package com.galvovex.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.home.gui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: the manifest's launcher activity, then what it opens. Each
 * screen passed is saved as a PNG under target/screens and its visible texts are printed, so
 * this test is also the way to run the app (see README).
 */
public class AppStartTest extends AppTest {

    @Test
    public void splashOpensHomeOnTheChatRoomPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show("1-splash", splash);

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        waitFor("the home screen's guest sign-in", () -> home.findViewById(R.id.btn_logout) != null);
        List<String> texts = show("2-home", home);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(texts.containsAll(java.util.Arrays.asList("好友", "聊天室", "我的", "邀请好友")));
        assertTrue(home.findViewById(R.id.layout_music).isShown());
    }

    private static List<String> show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        onScreen(root, texts);
        System.out.println("[screen " + name + "] " + activity.getClass().getSimpleName() + ": " + texts);
        return texts;
    }

    /**
     * The texts a user sees: shown text views that lie inside the screen, e.g. not on the
     * pager's other pages.
     */
    private static void onScreen(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                onScreen(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
