/*
 * Unchecks the activity's music check box whenever the already selected tab is tapped again; as
 * with a page change, this has an effect only if the box was checked.
 */
package com.galvovex.home.gui;

import com.viewpagerindicator.TabPageIndicator;

class TabSelectListener implements TabPageIndicator.OnTabReselectedListener {
    final HomeActivity homeActivity;

    TabSelectListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onTabReselected(int i) {
        homeActivity.musicCheckBox.setChecked(false);
    }
}
