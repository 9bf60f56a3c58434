/*
 * Runs the first catalogue load off the calling thread. Recent plays are read from the database
 * and their paths marked as known, a sticky enable event is posted, and then the full media scan
 * runs on this same thread.
 */
package com.galvovex.home.music;

import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.model.EnabledState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.xutils.ex.DbException;

class MusicLoadThread extends Thread {

    final MusicLoader musicLoader;

    MusicLoadThread(MusicLoader loader) {
        musicLoader = loader;
    }

    @Override
    public void run() {
        try {
            // Only rows with a datemodify above zero count as recent. With the descending flag off
            // they come back oldest first, so the newest play is last, matching addRecentMusic.
            MusicLoader.recentMusicList = DbHelper.getDb().selector(MusicBean.class)
                    .where("datemodify", ">", Integer.valueOf(0))
                    .orderBy("datemodify", false)
                    .findAll();
            if (MusicLoader.recentMusicList != null) {
                for (MusicBean musicBean : MusicLoader.recentMusicList) {
                    if (MusicLoader.musicMap.get(musicBean.getUrl()) == null) {
                        MusicLoader.musicMap.put(musicBean.getUrl(), true);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed or null query leaves an empty list, so the list is non-null before the scan
        // starts.
        if (MusicLoader.recentMusicList == null) {
            MusicLoader.recentMusicList = new ArrayList<>();
        }
        EventBus.getDefault().postSticky(new EnabledState(true));
        musicLoader.initScanSync();
    }
}
