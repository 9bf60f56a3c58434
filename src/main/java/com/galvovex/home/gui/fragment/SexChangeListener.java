/*
 * Any change in the radio group sends a profile update whose only parameter is "sex": "0" when the
 * male button is checked, otherwise "1". checkedId is not read.
 */
package com.galvovex.home.gui.fragment;

import android.widget.RadioGroup;

// Sex changed listener
class SexChangeListener implements RadioGroup.OnCheckedChangeListener {
    final PersonalMsgFragment owner;

    SexChangeListener(PersonalMsgFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.params.clear();
        owner.params.put("sex", owner.maleButton.isChecked() ? "0" : "1");
        owner.tokenPresenter.updateProfile();
    }
}
