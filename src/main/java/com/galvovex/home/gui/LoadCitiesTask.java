/*
 * Loads the city list off the main thread while the activity shows its loading dialog. The
 * background step fills the shared static PListFileUtil.citys. The post-execute step runs on the
 * main thread, dismisses the dialog, copies those cities into the activity's list and refreshes
 * the adapter.
 */
package com.galvovex.home.gui;

import android.os.AsyncTask;

import com.galvovex.home.utils.PListFileUtil;

class LoadCitiesTask extends AsyncTask<Void, Void, Void> {
    final SelectCityActivity selectCityActivity;

    LoadCitiesTask(SelectCityActivity selectCityActivity) {
        this.selectCityActivity = selectCityActivity;
    }

    @Override
    protected Void doInBackground(Void ... voids) {
        return loadCityData(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onCitiesLoaded( aVoid);
    }

    protected Void loadCityData(Void ... voids) {
        // Returns nothing; the result is read later from PListFileUtil.citys.
        PListFileUtil.getCityData(selectCityActivity);
        return null;
    }

    protected void onCitiesLoaded(Void aVoid) {
        super.onPostExecute(aVoid);
        selectCityActivity.loadingDialog.dismiss();

        // Appends, so cityList must still be empty here; initData starts this task only when the
        // shared list is empty, and then skips its own copy.
        selectCityActivity.cityList.addAll(PListFileUtil.citys);
        selectCityActivity.adapter.notifyDataSetChanged();
    }
}
