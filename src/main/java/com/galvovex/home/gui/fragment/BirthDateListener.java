/*
 * Sends a picked birth date as a profile update: the shared calendar is set to that day with its
 * other fields kept, and its epoch milliseconds as text become the only "birth" parameter.
 */
package com.galvovex.home.gui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class BirthDateListener implements DatePickerDialog.OnDateSetListener {
    final PersonalMsgFragment owner;
    final Calendar calendar;

    BirthDateListener(PersonalMsgFragment owner, Calendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        owner.params.clear();
        owner.params.put("birth", "" + calendar.getTimeInMillis());
        owner.tokenPresenter.updateProfile();
    }
}
