/*
 * Minimal presenter that holds a context and its inherited error handling; onLoad does nothing.
 */
package com.galvovex.home.presenter;

import android.content.Context;

import com.galvovex.home.base.BaseErrorHandler;

public class SimplePresenter extends BaseErrorHandler {


    public SimplePresenter(Context context) {
        super(context);
    }

    public void onLoad() {
    }
}
