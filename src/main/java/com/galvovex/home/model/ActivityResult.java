/*
 * Immutable holder for one activity result: the returned Intent, the request code and the result
 * code.
 */
package com.galvovex.home.model;

import android.content.Intent;

/**
 * 用于包装从Activity获取的Result
 */
public class ActivityResult {

    private Intent data;
    private int resultCode;
    private int requestCode;

    /**
     * Parameter order is data, requestCode, resultCode, unlike onActivityResult's requestCode,
     * resultCode, data.
     */
    public ActivityResult(Intent data, int requestCode, int resultCode) {
        this.data = data;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
