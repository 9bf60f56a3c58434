package com.galvovex.home.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.lang.reflect.Field;

public class DialogHelper {
    private static DialogHelper instance;
    private Dialog dialog;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static AlertDialog createListDialog(Context context, CharSequence[] items,
                                        DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, listener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    
    public static AlertDialog createConfirmDialog(Context context, DialogInterface.OnClickListener listener){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("确认分享?");
        builder.setNegativeButton("确定", listener);
        builder.setPositiveButton("取消", null);
        return builder.create();
    }
    
    public static AlertDialog createCopyDialog(Context context, String url){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"复制"}, new CopyClickListener(context, url));
        return builder.create(); 
    }

    public static void showDialogWithPositive(Context context, CharSequence title, CharSequence message,
            CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = buildDialog(context, title, message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.create().show();
    }

    public static void showDialogWithPositiveRes(Context context, int titleRs, int messageRs,
            int positiveRes, DialogInterface.OnClickListener positiveListener) {
        showDialogWithPositive(context, context.getText(titleRs), context.getText(messageRs),
                context.getText(positiveRes), positiveListener);
    }

    public static void showDialogWithButtons(Context context, CharSequence title,
            CharSequence message, CharSequence positiveText,
            DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
            DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = buildDialog(context, title, message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.create().show();
    }

    public static void showDialogWithButtonsRes(Context context, int titleRs, int messageRs,
            int positiveRes, DialogInterface.OnClickListener positiveListener, int negativeRes,
            DialogInterface.OnClickListener negativeListener) {
        showDialogWithButtons(context, context.getText(titleRs), context.getText(messageRs),
                context.getText(positiveRes), positiveListener, context.getText(negativeRes),
                negativeListener);
    }

    private static AlertDialog.Builder buildDialog(Context context, CharSequence title,
            CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        return builder;
    }

    private static AlertDialog.Builder buildDialogRes(Context context, int titleRs, int messageRs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageRs);
        builder.setTitle(titleRs);
        return builder;
    }

    // 通过反射设置对话框的 mShowing 字段
    public static void setDialogShowing(DialogInterface dialog, boolean shown) {
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, shown);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void showViewDialog(Context context, CharSequence title, View contentView, CharSequence positiveText,
            DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
            DialogInterface.OnClickListener negativeListener) {
	}
    
    public static void showViewDialogRes(Context context, int titleRs, View contentView, int positiveRes,
            DialogInterface.OnClickListener positiveListener, int negativeRes,
            DialogInterface.OnClickListener negativeListener) {
		showViewDialog(context,context.getText(titleRs), contentView, context.getText(positiveRes), positiveListener,context.getText(negativeRes), negativeListener);
	}
}
