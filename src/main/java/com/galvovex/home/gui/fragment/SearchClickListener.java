package com.galvovex.home.gui.fragment;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final MyFriendsFragment fragment;
    SearchClickListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Delegates to the presenter that the fragment creates in initData.
        fragment.presenter.search();
    }
}
