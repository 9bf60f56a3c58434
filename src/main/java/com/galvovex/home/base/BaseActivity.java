package com.galvovex.home.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Runs the screen's hooks in onCreate: setLayout, getIntentData, initViews, initData and
 * initListeners, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        getIntentData();
        initViews();
        initData();
        initListeners();
    }

    protected abstract void setLayout();

    protected abstract void getIntentData();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();
}
