/*
 * getItem returns the fragment at the position from the items list BasePagerAdapter keeps; a
 * position outside that list throws IndexOutOfBoundsException from List.get.
 */
package com.galvovex.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvovex.home.base.BasePagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles, matched by index.
 */
public class MusicPagerAdapter extends BasePagerAdapter<Fragment> {

    public MusicPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }
}
