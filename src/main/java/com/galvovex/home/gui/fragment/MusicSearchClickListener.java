/*
 * Each click trims the keyword field's text and passes it to the owner's search.
 */
package com.galvovex.home.gui.fragment;

import android.view.View;

class MusicSearchClickListener implements View.OnClickListener {
    final MusicSearchFragment owner;

    MusicSearchClickListener(MusicSearchFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.search(owner.keywordInput.getText().toString().trim());
    }
}
