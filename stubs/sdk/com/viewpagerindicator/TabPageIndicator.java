// Stand-in for the ViewPagerIndicator library's tab indicator, which no registry serves as a jar
// (and whose published version lacks setTabsSelected): a row of equal-width tabs titled with the
// ViewPager's page titles. Tapping a tab shows its page, tapping the selected one tells the
// reselect listener, and the selected tab follows the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends LinearLayout {

    /** Selected tab: white on dark orange; unselected: dark grey on white. */
    private static final int SELECTED_TEXT_COLOR = 0xFFFFFFFF;
    private static final int SELECTED_BACKGROUND = 0xFFB35C00;
    private static final int UNSELECTED_TEXT_COLOR = 0xFF424242;
    private static final int UNSELECTED_BACKGROUND = 0xFFFFFFFF;

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    private ViewPager viewPager;
    private OnTabReselectedListener reselectedListener;
    private boolean tabsSelected = true;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(UNSELECTED_BACKGROUND);
    }

    /**
     * Makes one tab per page of the pager's adapter, which must be set already.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new PageListener(this));
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new TabClickListener(this, i));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        updateTabs();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    /**
     * False shows no tab as selected; true shows the current page's tab as selected again.
     */
    public void setTabsSelected(boolean selected) {
        tabsSelected = selected;
        updateTabs();
    }

    void onTabClicked(int position) {
        boolean reselected = viewPager.getCurrentItem() == position;
        viewPager.setCurrentItem(position);
        if (reselected && reselectedListener != null) {
            reselectedListener.onTabReselected(position);
        }
    }

    void updateTabs() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = tabsSelected && i == current;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_TEXT_COLOR : UNSELECTED_TEXT_COLOR);
            tab.setBackgroundColor(selected ? SELECTED_BACKGROUND : UNSELECTED_BACKGROUND);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private static final class TabClickListener implements View.OnClickListener {
        private final TabPageIndicator indicator;
        private final int position;

        TabClickListener(TabPageIndicator indicator, int position) {
            this.indicator = indicator;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            indicator.onTabClicked(position);
        }
    }

    private static final class PageListener extends ViewPager.SimpleOnPageChangeListener {
        private final TabPageIndicator indicator;

        PageListener(TabPageIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void onPageSelected(int position) {
            indicator.updateTabs();
        }
    }
}
