/*
 * Builds a three-page tabbed screen. initData pairs three titles with three child fragments by
 * list position, hands both lists to a MusicPagerAdapter on the child fragment manager, and links
 * the pager to the tab indicator. initViews must run first, because initData uses the pager and
 * indicator it finds. initListeners adds nothing.
 */
package com.galvovex.home.gui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galvovex.home.R;
import com.galvovex.home.adapter.MusicPagerAdapter;
import com.galvovex.home.base.BaseFragment;
import com.viewpagerindicator.SubTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three tabbed pages: friends, messages and the user's rooms.
 */
public class FriendHomeFragment extends BaseFragment {


    private ViewPager pager;
    private SubTabPageIndicator indicator;
    private MusicPagerAdapter adapter;

    public static FriendHomeFragment newInstance() {
        FriendHomeFragment fragment = new FriendHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FriendHomeFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_home;
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findViewById(R.id.friend_pager);
        indicator = (SubTabPageIndicator) findViewById(R.id.friend_indicator);
    }

    @Override
    protected void initData() {
        // Titles and fragments are matched by index, so a new page needs an entry in both lists at
        // the same position.
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.title_friend));
        titles.add(getString(R.string.text_message));
        titles.add(getString(R.string.text_my_rooms));
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(MyFriendsFragment.newInstance());
        fragments.add(MessageFragment.newInstance());
        fragments.add(MyRoomsFragment.newInstance());
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MusicPagerAdapter(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);
        // All three pages stay alive, so the friend list hears every CheckState.
        pager.setOffscreenPageLimit(2);
        // setViewPager needs the pager to already have its adapter, so this line must come after
        // setAdapter.
        indicator.setViewPager(pager);
    }

    @Override
    protected void initListeners() {

    }
}
