package com.galvovex.home.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

final class CopyClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String text;

    CopyClickListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }
}
