/*
 * Records the selected page of the home pager in the activity's currentIndex and unchecks the
 * music box each time a page is selected.
 */
package com.galvovex.home.gui;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeActivity homeActivity;

    PageChangeListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

        homeActivity.currentIndex = i;

        // setChecked notifies the box's change listener only when the state actually changes, so
        // an already unchecked box stays quiet.
        homeActivity.musicCheckBox.setChecked(false);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
