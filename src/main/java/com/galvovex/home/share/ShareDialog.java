package com.galvovex.home.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.adapter.SharePlatformAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel (layout_share): a text and the platforms to share the app's link to. Shown as a
 * dialog at the bottom of the screen, or, when not a dialog, as the given layout_share view
 * itself, e.g. inflated inside a chat room. Made once and shown again with showShare().
 */
public class ShareDialog {

    final Activity activity;
    final UMShareAPI shareApi;
    final ShareBuilder shareBuilder = new ShareBuilder();
    final ShareResultListener shareListener = new ShareResultListener(this);
    /** Null unless set from this package. */
    ResultCallback resultCallback;
    /** Null when the panel is not a dialog. */
    Dialog dialog;
    RecyclerView recyclerView;
    private View panel;
    private boolean active = false;

    /**
     * @param view     the anchor the dialog is opened from when asDialog, otherwise the
     *                 layout_share view to show the panel in
     * @param asDialog whether the panel is shown as a dialog
     * @param text     the text shown above the platforms
     */
    public ShareDialog(Activity activity, View view, boolean asDialog, String text) {
        this.activity = activity;
        shareApi = UMShareAPI.get(activity);
        if (asDialog) {
            // A dimmed full-screen backdrop with the panel at its bottom; touching the backdrop
            // closes the dialog, while the clickable panel keeps its own touches.
            FrameLayout backdrop = new FrameLayout(activity);
            backdrop.setBackgroundColor(0x99000000);
            backdrop.setOnTouchListener(new DismissTouchListener(this));
            panel = LayoutInflater.from(activity).inflate(R.layout.layout_share, backdrop, false);
            panel.setClickable(true);
            backdrop.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(backdrop);
        } else {
            panel = view;
        }
        TextView contentView = (TextView) panel.findViewById(R.id.content);
        contentView.setText(text);
        if (!asDialog) {
            // In place there is no backdrop: touching the text hides the panel.
            contentView.setOnTouchListener(new ShareTouchListener(this));
        }
        recyclerView = (RecyclerView) panel.findViewById(R.id.platform_list);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(new SharePlatformAdapter(this, createPlatforms()));
    }

    private static List<SharePlatform> createPlatforms() {
        List<SharePlatform> platforms = new ArrayList<>();
        platforms.add(new SharePlatform(SHARE_MEDIA.WEIXIN, "微信"));
        platforms.add(new SharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈"));
        platforms.add(new SharePlatform(SHARE_MEDIA.QQ, "QQ"));
        platforms.add(new SharePlatform(SHARE_MEDIA.QZONE, "QQ空间"));
        platforms.add(new SharePlatform(SHARE_MEDIA.SINA, "微博"));
        platforms.add(new SharePlatform(SHARE_MEDIA.SMS, "短信"));
        platforms.add(new SharePlatform(SHARE_MEDIA.EMAIL, "邮件"));
        return platforms;
    }

    /**
     * Sets what is shared: the link, text and title. The image URL and the two flags are taken
     * for the callers only: the share service sends text, so the image is never fetched.
     */
    public void setShareInfo(String url, String content, String imageUrl, String title,
                             boolean flag1, boolean flag2) {
        shareBuilder.url = url;
        shareBuilder.text = content;
        shareBuilder.title = title;
    }

    public void showShare() {
        active = true;
        if (dialog != null) {
            dialog.show();
        } else {
            panel.setVisibility(View.VISIBLE);
        }
    }

    void hidePanel() {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * True once the panel has been shown: from then on this panel's shares may be waiting for an
     * activity result.
     */
    public boolean isActive() {
        return active;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Told the outcome of a share: onSuccess with code 200, onFailure with code 0.
     */
    public interface ResultCallback {
        void onSuccess(SHARE_MEDIA shareMedia, int code);

        void onFailure(SHARE_MEDIA shareMedia, int code);
    }

    /**
     * Holds the share info and makes the share service's action for a platform.
     */
    static class ShareBuilder {
        String url;
        String text;
        String title;

        ShareAction createAction(Activity activity, SharePlatform platform) {
            return new ShareAction(activity)
                    .setPlatform(platform.getShareMedia())
                    .withText(text)
                    .withTitle(title)
                    .withTargetUrl(url);
        }
    }
}
