package com.galvovex.home.gui;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.gui.fragment.ProfilePageTest;
import com.galvovex.home.presenter.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The area editor: the cities of citydata.plist by pinyin under letter headers, the side bar, and
 * the tapped city saved as the area.
 */
public class SelectCityTest extends AppTest {

    static SelectCityActivity loaded(SelectCityActivity select) throws Exception {
        waitFor("cities", () -> select.listView.getChildCount() > 0);
        return select;
    }

    /** The shown rows: "letter city" where a header shows, else the city. */
    static List<String> rows(SelectCityActivity select) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < select.listView.getChildCount(); i++) {
            rows.add(String.join(" ", texts(select.listView.getChildAt(i))));
        }
        return rows;
    }

    static void touchLetter(SelectCityActivity select, char letter) {
        float y = (letter - 'A' + 0.5f) * select.sideBar.getHeight() / 27;
        long now = SystemClock.uptimeMillis();
        select.sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        select.sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    @Test
    public void tappedCityBecomesTheArea() throws Exception {
        HomeActivity home = ProfilePageTest.openMine();
        ProfilePageTest.page(home).findViewById(R.id.tv_area).performClick();
        SelectCityActivity select = loaded(Robolectric.buildActivity(SelectCityActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get());
        assertEquals("H 杭州", rows(select).get(4));
        shadowOf(select.listView).performItemClick(4);
        waitFor("area saved", select::isFinishing);
        assertEquals("杭州", ProfilePageTest.text(home, R.id.tv_area));
        assertEquals("杭州", UserSession.getInstance().getUser().getArea());
    }

    @Test
    public void citiesSortByPinyinUnderLetterHeadersAndTheSideBarJumps() throws Exception {
        SelectCityActivity select = loaded(Robolectric.buildActivity(SelectCityActivity.class).setup().get());
        assertEquals(20, select.listView.getCount());
        assertEquals(Arrays.asList("B 保定", "北京", "C 成都", "G 广州", "H 杭州", "M 绵阳"), rows(select).subList(0, 6));

        touchLetter(select, 'S');
        assertEquals(Arrays.asList("S 上海", "深圳", "石家庄", "苏州", "T 唐山", "W 温州"), rows(select).subList(0, 6));
        // No city under A: the list stays.
        touchLetter(select, 'A');
        assertEquals("S 上海", rows(select).get(0));
    }
}
