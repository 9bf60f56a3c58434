/*
 * Shows or hides the music panel of the home screen as a check box toggles. Checking it deselects
 * the tabs and adds a new music fragment to the music container. Unchecking reselects the tabs and
 * removes the fragment that was added last.
 */
package com.galvovex.home.gui;

import android.widget.CompoundButton;

import com.galvovex.home.R;
import com.galvovex.home.gui.fragment.MusicHomeFragment;

class HomeMusicSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final HomeActivity homeActivity;

    HomeMusicSwitchListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        if(b){
            homeActivity.tabIndicator.setTabsSelected(false);
            // A new instance is made on every check, and currentFragment keeps only the latest
            // one, which is the one the unchecked branch removes.
            homeActivity.currentFragment=MusicHomeFragment.newInstance();
            homeActivity.getSupportFragmentManager().beginTransaction().add(R.id.music_layout, homeActivity.currentFragment).commit();
        }else{
            homeActivity.tabIndicator.setTabsSelected(true);
            // Null until the box has been checked once.
            if(homeActivity.currentFragment!=null)
                homeActivity.getSupportFragmentManager().beginTransaction().remove(homeActivity.currentFragment).commit();
        }
    }
}
