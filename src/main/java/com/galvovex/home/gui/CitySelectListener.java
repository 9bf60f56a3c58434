/*
 * Handles a click in the city list by taking the PLCity at the clicked position and putting it
 * into a new Intent under the "city" extra key.
 */
package com.galvovex.home.gui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galvovex.home.bean.plist.PLCity;

class CitySelectListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity selectCityActivity;

    CitySelectListener(SelectCityActivity selectCityActivity) {
        this.selectCityActivity = selectCityActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes cityList directly, which is valid because the adapter's getCount and
        // getView read the same list.
        PLCity city=selectCityActivity.cityList.get(position);
        Intent intent=new Intent();
        intent.putExtra("city", city);
    }
}
