package com.galvovex.home.gui;

import android.net.Uri;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseActivity;

import io.rong.imkit.tools.PhotoFragment;

/**
 * Shows an image message full size. Extras: "photo" (Uri, required) and "thumbnail" (Uri,
 * optional).
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Starts as the "photo" extra; PhotoDownloadHandler replaces it with the local copy once the
     * photo is downloaded.
     */
    Uri photoUri;
    private Uri thumbnailUri;
    private PhotoFragment photoFragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_photo);
    }

    @Override
    protected void getIntentData() {
        photoUri = getIntent().getParcelableExtra("photo");
        thumbnailUri = getIntent().getParcelableExtra("thumbnail");
    }

    @Override
    protected void initViews() {
        photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photo);
    }

    @Override
    protected void initData() {
        photoFragment.initPhoto(photoUri, thumbnailUri, new PhotoDownloadHandler(this));
    }

    @Override
    protected void initListeners() {

    }
}
