package com.galvovex.home.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galvovex.home.R;

import java.io.File;

/**
 * Lets the user take a photo or pick one from the gallery, has the system crop it to the output
 * size and saves it to the target file. The activity's results must be passed to
 * onActivityResult.
 */
public class TakePhoto implements View.OnClickListener {

    public interface PhotoCallback {
        void onPhotoTaken(File file);
    }

    private static final int REQUEST_CAMERA = 0x7101;
    private static final int REQUEST_GALLERY = 0x7102;
    private static final int REQUEST_CROP = 0x7103;

    private final Activity activity;
    private final PhotoCallback callback;
    private final File targetFile;
    private int outWidth;
    private int outHeight;
    PopupWindow optionsWindow;
    private Button cameraButton;
    private Button galleryButton;
    private Button cancelButton;

    public TakePhoto(Activity activity, PhotoCallback callback, File targetFile) {
        this.activity = activity;
        this.callback = callback;
        this.targetFile = targetFile;
    }

    /**
     * Width of the cropped photo in pixels.
     */
    public void setOutWidth(int outWidth) {
        this.outWidth = outWidth;
    }

    /**
     * Height of the cropped photo in pixels.
     */
    public void setOutHeight(int outHeight) {
        this.outHeight = outHeight;
    }

    /**
     * Shows the camera / gallery / cancel popup over the activity.
     */
    public void start() {
        if (optionsWindow == null) {
            initPopup();
        }
        optionsWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void initPopup() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.window_take_photo, null, false);
        cameraButton = (Button) layout.findViewById(R.id.btn_camera);
        galleryButton = (Button) layout.findViewById(R.id.btn_gallery);
        cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        cameraButton.setOnTouchListener(new PhotoOptionTouchListener(this, galleryButton, cancelButton));
        galleryButton.setOnTouchListener(new PhotoOptionTouchListener(this, cameraButton, cancelButton));
        cancelButton.setOnTouchListener(new PhotoButtonResetTouchListener(this, cameraButton, galleryButton));
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(new PhotoCancelClickListener(this));
        layout.findViewById(R.id.photo_cover).setOnClickListener(new PhotoDismissClickListener(this));
        optionsWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        optionsWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
    }

    /**
     * Called when a button of the popup is chosen: puts the buttons back to their normal
     * background for the next showing.
     */
    void onOptionSelected() {
        cameraButton.setBackgroundResource(R.color.white);
        galleryButton.setBackgroundResource(R.color.white);
        cancelButton.setBackgroundResource(R.color.white);
    }

    @Override
    public void onClick(View v) {
        onOptionSelected();
        optionsWindow.dismiss();
        if (v == cameraButton) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /**
     * Crops the taken or picked photo, then hands the target file to the callback. Other request
     * codes and results other than RESULT_OK are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                crop(Uri.fromFile(targetFile));
                break;
            case REQUEST_GALLERY:
                crop(data.getData());
                break;
            case REQUEST_CROP:
                callback.onPhotoTaken(targetFile);
                break;
        }
    }

    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outWidth);
        intent.putExtra("aspectY", outHeight);
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
