/*
 * Starts a friend search on click by calling search on the friends page's presenter, which must be
 * set at that moment.
 */
package com.galvovex.home.gui.fragment;

import android.view.View;

class FriendSearchClickListener implements View.OnClickListener {
    final MyFriendsFragment fragment;
    FriendSearchClickListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.presenter.search();
    }
}
