package com.galvovex.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.galvovex.home.presenter.base.LoadingIndicator;

/**
 * A spinning progress dialog that cannot be cancelled by the user.
 */
public class LoadingDialog extends Dialog implements LoadingIndicator {

    private LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
