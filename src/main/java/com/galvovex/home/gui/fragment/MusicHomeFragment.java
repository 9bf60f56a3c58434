/*
 * Builds the music screen: a five-page ViewPager with a tab indicator, plus a play-mode spinner.
 * initData creates the page fragments and their titles and resets the shared page index. It then
 * wires the adapter, the indicator and the page listener in that order, since the indicator needs
 * the pager's adapter. The spinner's selection handler is attached in initListeners.
 */
package com.galvovex.home.gui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import com.galvovex.home.R;
import com.galvovex.home.adapter.DisableSpinnerAdapter;
import com.galvovex.home.adapter.MusicPagerAdapter;
import com.galvovex.home.base.BaseFragment;
import com.viewpagerindicator.SubTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MusicHomeFragment extends BaseFragment {

    private ViewPager viewPager;
    private SubTabPageIndicator indicator;
    private MusicPagerAdapter pagerAdapter;
    private Spinner modeSpinner;

    public static MusicHomeFragment newInstance() {
        MusicHomeFragment fragment = new MusicHomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_home;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager)findViewById(R.id.music_pager);
        indicator = (SubTabPageIndicator)findViewById(R.id.music_indicator);
        modeSpinner = (Spinner)findViewById(R.id.show_mode);
    }

    @Override
    protected void initData() {
        // Titles and fragments must stay in the same order, since index i of each describes page
        // i: song 0, singer 1, recent 2, scan 3, search 4. MusicListFragment hard-codes pages 0, 1
        // and 2 when it checks mPosition.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.text_song));
        titles.add(getString(R.string.text_singer));
        titles.add(getString(R.string.text_recent));
        titles.add(getString(R.string.text_scan));
        titles.add(getString(R.string.text_search));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MusicListFragment.newInstance(MusicListFragment.TYPE_SONG));
        fragments.add(MusicListFragment.newInstance(MusicListFragment.TYPE_SINGER));
        fragments.add(MusicListFragment.newInstance(MusicListFragment.TYPE_RECENT));
        fragments.add(ScanFragment.newInstance());
        fragments.add(MusicSearchFragment.newInstance());
        pagerAdapter = new MusicPagerAdapter(getChildFragmentManager(), fragments, titles);
        // A new pager opens on page 0, whatever page an earlier music screen was left on.
        mPosition = 0;
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // The listener gets the same fragment list that the adapter holds.
        viewPager.addOnPageChangeListener(new MusicPageChangeListener(this, fragments));
        // The spinner entries come from the R.array.mode string array.
        modeSpinner.setAdapter(new DisableSpinnerAdapter(getActivity(), getActivity().getResources().getStringArray(R.array.mode), R.id.text1));
    }

    @Override
    protected void initListeners() {
        modeSpinner.setOnItemSelectedListener(new ModeSelectedListener(this));
    }

    /**
     * Static, so one value is shared by all instances. MusicListFragment compares its page index
     * against it before pushing its list to MusicPlayService.
     */
    public static int mPosition = 0;
}
