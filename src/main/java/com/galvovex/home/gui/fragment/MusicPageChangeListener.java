/*
 * Records the selected page index in MusicHomeFragment's static mPosition and asks pages 0 to 2 to
 * send their data.
 */
package com.galvovex.home.gui.fragment;

import android.support.v4.view.ViewPager;

import java.util.List;

class MusicPageChangeListener implements ViewPager.OnPageChangeListener {
    final List fragments;
    final MusicHomeFragment fragment;

    MusicPageChangeListener(MusicHomeFragment fragment, List fragments) {
        this.fragment = fragment;
        this.fragments = fragments;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        MusicHomeFragment.mPosition = position;
        // Only the first three entries of fragments are cast to MusicListFragment; later pages are
        // recorded, but nothing else is called on them.
        if (position < 3) {
            MusicListFragment list = (MusicListFragment) fragments.get(position);
            list.sendData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
