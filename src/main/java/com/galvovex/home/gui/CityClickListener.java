package com.galvovex.home.gui;

import android.view.View;
import android.widget.AdapterView;

class CityClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity selectCityActivity;

    CityClickListener(SelectCityActivity selectCityActivity) {
        this.selectCityActivity = selectCityActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set first, so that from here on getFormData returns the clicked city as "area".
        selectCityActivity.selectedCity = selectCityActivity.cityList.get(position).getCityName();

        selectCityActivity.presenter.updateProfile();
    }
}
