/*
 * Base presenter that stores the given Android Context in its inherited context field.
 */
package com.galvovex.home.presenter;

import android.content.Context;

import com.galvovex.home.base.BaseErrorHandler;

public class ContextPresenter extends BaseErrorHandler {

    public ContextPresenter(Context context) {
        this.context = context;
    }
}
