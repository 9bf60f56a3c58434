/*
 * Each toggle of the vibrate switch is written to the owner's preferences under
 * Constant.KEY_VIBRATE and also set on the UserSession singleton, so the stored and in-memory
 * values stay together.
 */
package com.galvovex.home.gui.fragment;

import android.widget.CompoundButton;

import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.utils.Constant;

// Vibrate mode changed listener
class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalMsgFragment owner;

    VibrateSwitchListener(PersonalMsgFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.preferences.putBoolean(Constant.KEY_VIBRATE, isChecked);
        UserSession.getInstance().setVibrate(isChecked);
    }
}
