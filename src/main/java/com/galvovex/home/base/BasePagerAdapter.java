/*
 * Base pager adapter that holds page items and titles, leaving subclasses to build the fragments.
 * The page count and page titles both come from titles, not items, so the two lists should stay
 * the same length.
 */
package com.galvovex.home.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends FragmentStatePagerAdapter {

    protected List<T> items;
    protected List<String> titles;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);

        items = new ArrayList<>();
        titles = new ArrayList<>();
    }

    public BasePagerAdapter(FragmentManager fm, List<T> items, List<String> titles) {
        super(fm);

        // Both lists are kept by reference, not copied.
        this.items = items;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
