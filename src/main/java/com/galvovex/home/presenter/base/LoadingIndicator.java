package com.galvovex.home.presenter.base;

/**
 * The progress indicator a presenter shows while its request runs.
 */
public interface LoadingIndicator {

    void show();

    void dismiss();
}
