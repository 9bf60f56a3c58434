/*
 * Runs when a track is prepared. It starts the player and, once per service instance for a
 * logged-in user, schedules the handler's state query. It then stamps the current song with the
 * time, stores it in the database, posts an IdFlagPair event, reports the play when logged in, and
 * outside revert mode moves the song to the end of the recent list.
 */
package com.galvovex.home.music;

import android.media.MediaPlayer;

import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.model.IdFlagPair;
import com.galvovex.home.presenter.UserSession;

import de.greenrobot.event.EventBus;

import org.xutils.ex.DbException;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final MusicPlayService service;

    MusicPreparedListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        service.mediaPlayer.start();
        if (!service.delayedMessageSent) {
            if (UserSession.getInstance().isLoggedIn()) {
                // The delay is in milliseconds: random()*17+3 lies in [3, 20), so the truncated
                // value is 3 to 19 ms.
                int delay = (int) (Math.random() * 17 + 3);
                service.handler.sendEmptyMessageDelayed(0, delay);
                service.delayedMessageSent = true;
            }
        }

        MusicLoader.getInstance().setCurrentStatus(true);
        if (service.seekPosition > 0) {
            service.mediaPlayer.seekTo(service.seekPosition);
        }
        // Playback has already started; these guards only skip the bookkeeping when the list is
        // gone or the index is out of range.
        if (!service.checkData(false)) {
            return;
        }
        if (service.currentIndex < 0 || service.currentIndex >= service.playList.size()) {
            return;
        }
        try {
            service.playList.get(service.currentIndex).setDateModify(System.currentTimeMillis());
            // The stored row is looked up by URL. An existing row only has its timestamp
            // refreshed; otherwise the list entry, converted from SongSearch if needed, is saved.
            MusicBean music = DbHelper.getDb().selector(MusicBean.class)
                    .where("url", " = ", service.playList.get(service.currentIndex).getUrl())
                    .findFirst();
            if (music != null) {
                music.setDateModify(System.currentTimeMillis());
                DbHelper.getDb().saveOrUpdate(music);
            } else {
                DbHelper.getDb().saveOrUpdate(service.toMusicBean(service.playList.get(service.currentIndex)));
            }
            EventBus.getDefault().post(new IdFlagPair(service.currentId, true));
            if (UserSession.getInstance().isLoggedIn())
                service.playReporter.sendMusicState(service.playList.get(service.currentIndex).getArtist()
                        , service.playList.get(service.currentIndex).getTitle(), "play");
            if (!service.revertMode)
                MusicLoader.getInstance().addRecentMusic(service.playList.get(service.currentIndex));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
