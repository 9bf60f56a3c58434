package com.galvovex.home.gui.fragment;

import android.view.View;

class SearchClickListener2 implements View.OnClickListener {
    final MusicSearchFragment owner;

    SearchClickListener2(MusicSearchFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.search(owner.keywordInput.getText().toString().trim());
    }
}
