package com.galvovex.home.gui;

import com.viewpagerindicator.TabPageIndicator;

/**
 * Clears the music check box on every callback, whatever index i is.
 */
class TabSelectListener implements TabPageIndicator.a_2 {
    final HomeActivity homeActivity;

    TabSelectListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void a(int i) {
        homeActivity.musicCheckBox.setChecked(false);
    }
}
