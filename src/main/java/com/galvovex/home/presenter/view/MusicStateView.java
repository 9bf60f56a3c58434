/*
 * Receives music state changes that a presenter passes on.
 */
package com.galvovex.home.presenter.view;

import com.galvovex.home.bean.MusicStateBean;

public interface MusicStateView {

    void onMusicStateChanged(MusicStateBean state);
}
