/*
 * Keeps a newly taken photo file on the owner and, when a token presenter exists, asks it to
 * upload the avatar under that file's name.
 */
package com.galvovex.home.gui.fragment;

import com.galvovex.home.photo.TakePhoto;

import java.io.File;

// Photo taken listener
class PhotoTakenListener implements TakePhoto.PhotoCallback {
    final PersonalMsgFragment owner;

    PhotoTakenListener(PersonalMsgFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoTaken(File file) {
        owner.photoFile = file;
        if (owner.tokenPresenter != null) {
            owner.tokenPresenter.uploadAvatar(owner.photoFile.getName());
        }
    }
}
