/*
 * Plays songs from a list handed over by intent and reacts to commands carried in an int action
 * extra. Each play path resolves an index, records the song's id, title and artist in MusicLoader,
 * and calls prepareSource. Once the player reports prepared, MusicPreparedListener starts it and
 * logs the play, and at the end of a track MusicCompletionListener picks the next one by playMode.
 * revertMode swaps next and previous and, in playSong, the direction used to skip songs without a
 * URL. The listener and handler classes read and write the package-visible fields directly.
 */
package com.galvovex.home.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.home.R;
import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.presenter.MusicPresenter;
import com.galvovex.home.presenter.MusicStatePresenter;
import com.galvovex.home.search.SongSearch;
import com.galvovex.home.utils.IntentKey;
import com.galvovex.home.utils.ToastUtils;

import java.util.List;

public class MusicPlayService extends Service {


    /**
     * Action codes read from the TYPE_MUSIC_ACTION extra. onStartCommand ignores any value of zero
     * or below, including the -1 default.
     */
    public static final int TYPE_ACTION_NEXT = 1;
    public static final int TYPE_ACTION_PRE = 2;
    public static final int TYPE_ACTION_SWITCHER = 3;
    public static final int TYPE_LIST_DATA = 4;
    public static final int TYPE_CHANGE_SONG = 5;
    public static final int TYPE_PLAY_MODE = 6;

    /**
     * Read by the completion listener. SINGLE restarts the track, QUEUE and CIRCLE both advance by
     * one (CIRCLE from the last song to the first), and RANDOM picks a random index.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_QUEUE = 1;
    public static final int MODE_CIRCLE = 2;
    public static final int MODE_RANDOM = 3;

    /**
     * playReporter sends play and stop reports; notificationPresenter is queried by
     * ServiceHandler.
     */
    MusicPresenter playReporter;
    MusicStatePresenter notificationPresenter;

    /**
     * Set by TYPE_LIST_DATA and null until then; checkData refuses to play while it is null or
     * empty.
     */
    List<MusicBean> playList;
    /**
     * Index in playList of the song last prepared; findPosition realigns it when a new list
     * arrives.
     */
    int currentIndex = 0;

    /**
     * Starts as QUEUE. TYPE_PLAY_MODE changes it, and SINGLE also turns on player looping.
     */
    int playMode = MODE_QUEUE;

    /**
     * True only after a playing track was paused, so the switcher resumes it instead of preparing
     * it again.
     */
    boolean paused = false;
    boolean revertMode = false;
    /**
     * Keeps the delayed state query to at most one scheduling per service instance.
     */
    boolean delayedMessageSent = false;
    /**
     * Kept so findPosition can locate the current song in a replacement list.
     */
    long currentId;
    Handler handler = new ServiceHandler(this);

    /**
     * Offset in ms the prepared listener seeks to. Every call here passes 0, so no seek happens.
     */
    int seekPosition;

    MediaPlayer mediaPlayer;


    private String currentUrl;
    private int pendingIndex;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("service", "service created");
        delayedMessageSent = false;
        // The listeners are attached before any prepare, so they are in place for the first track.
        mediaPlayer = new MediaPlayer();
        playReporter = new MusicPresenter();
        notificationPresenter = new MusicStatePresenter();
        mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; it is passed straight to the superclass.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        int action;
        action = intent.getIntExtra(IntentKey.TYPE_MUSIC_ACTION, -1);
        if (action > 0) {
            switch (action) {
                case TYPE_LIST_DATA:
                    // An init request is ignored once a list is held, so resending the startup
                    // list does not replace it.
                    if (intent.getBooleanExtra(IntentKey.TYPE_MUSIC_INIT, false) && playList != null) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    //如果只是重新传了个list的话，恢复列表获取当前列表对应的歌曲的位置
                    playList = intent.getParcelableArrayListExtra(IntentKey.TYPE_MUSIC_LIST);
                    // When the current id is not in the new list, currentIndex keeps its old
                    // value.
                    findPosition();
                    revertMode = intent.getBooleanExtra(IntentKey.TYPE_MUSIC_REVERT, false);
                    break;
                case TYPE_CHANGE_SONG:
                    playSong(intent.getIntExtra(IntentKey.TYPE_MUSIC_POSITION, 0), true);
                    break;
                case TYPE_PLAY_MODE:
                    playMode = intent.getIntExtra(IntentKey.TYPE_MUSIC_MODE, MODE_QUEUE);
                    if (playMode == MODE_SINGLE) {
                        mediaPlayer.setLooping(true);
                    } else {
                        mediaPlayer.setLooping(false);
                    }
                    break;
                case TYPE_ACTION_NEXT:
                    // In revert mode, next and previous swap directions.
                    if (!revertMode) {
                        playNext(currentIndex, true);
                    } else {
                        playPrevious(currentIndex, true);
                    }
                    break;
                case TYPE_ACTION_PRE:
                    if (revertMode) {
                        playNext(currentIndex, true);
                    } else {
                        playPrevious(currentIndex, true);
                    }
                    break;
                case TYPE_ACTION_SWITCHER:
                    boolean start = intent.getBooleanExtra(IntentKey.TYPE_MUSIC_SWITCHER, true);
                    // A start request with nothing playing resumes a paused track, or otherwise
                    // prepares the current index from the start. A start while already playing
                    // does nothing.
                    if (start && !mediaPlayer.isPlaying()) {
                        if (paused) {
                            mediaPlayer.start();
                            paused = false;
                            MusicLoader.getInstance().setCurrentStatus(true);
                        } else {
                            playSong(currentIndex, true);
                        }
                    }
                    if (!start && mediaPlayer.isPlaying()) {
                        pausePlayback();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * The player is reset before the source is set, so it can be reused from any state. A failure
     * is only logged, and the prepared listener then has nothing to start.
     */
    private void prepareSource(int playPosition) {
        try {
            seekPosition = playPosition;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentUrl);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * pause music
     */
    private void pausePlayback() {
        // The playing status is cleared even when nothing was playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
        MusicLoader.getInstance().setCurrentStatus(false);
    }

    /**
     * resume play music
     */
    private void resumePlayback() {
        if (paused) {
            mediaPlayer.start();
            paused = false;
        }
    }


    /**
     * play previous song
     */
    private void playPrevious(int index, boolean hit) {
        if (!checkData(hit)) {
            return;
        }
        // Clamped at 0, so at the first song it prepares that song again. An empty URL steps back
        // again: from index 3 with no URL at 2, it tries 1. An empty URL at 0 ends the search
        // without playing.
        index = Math.max(0, index - 1);
        String url = playList.get(index).getUrl();
        if (!TextUtils.isEmpty(url)) {
            currentIndex = index;
            currentUrl = url;
            currentId = playList.get(index).getId();
            MusicLoader.getInstance().setCurrentID(currentId);
            MusicLoader.getInstance().setCurrentSong(playList.get(index).getTitle());
            MusicLoader.getInstance().setCurrentSinger(playList.get(index).getArtist());
            prepareSource(0);
        } else if (index > 0) {
            playPrevious(index, hit);
        }
    }

    /**
     * position must lie within playList. An empty URL hands off to playNext or playPrevious, which
     * start one step from position in the current direction.
     */
    private void playSong(int position, boolean hit) {
        if (!checkData(hit)) {
            return;
        }
        String url = playList.get(position).getUrl();
        if (!TextUtils.isEmpty(url)) {
            currentIndex = position;
            currentUrl = url;
            currentId = playList.get(position).getId();
            MusicLoader.getInstance().setCurrentID(currentId);
            MusicLoader.getInstance().setCurrentSong(playList.get(position).getTitle());
            MusicLoader.getInstance().setCurrentSinger(playList.get(position).getArtist());
            prepareSource(0);
        } else {
            // An empty URL at the last song in normal mode, or at the first in revert mode, leaves
            // the player untouched.
            if (!revertMode && position < playList.size() - 1) {
                playNext(position, hit);
            }
            if (revertMode && position > 0) {
                playPrevious(position, hit);
            }
        }
    }

    /**
     * play next song
     */
    final void playNext(int index, boolean hit) {
        if (!checkData(hit)) {
            return;
        }
        // Clamped to the last index, so from the last song it prepares that song again. A start of
        // -1 gives index 0, which is how CIRCLE wraps and how playRandom maps its pick.
        index = Math.min(playList.size() - 1, index + 1);
        String url = playList.get(index).getUrl();
        if (!TextUtils.isEmpty(url)) {
            currentIndex = index;
            currentUrl = url;
            currentId = playList.get(index).getId();
            MusicLoader.getInstance().setCurrentID(currentId);
            MusicLoader.getInstance().setCurrentSong(playList.get(index).getTitle());
            MusicLoader.getInstance().setCurrentSinger(playList.get(index).getArtist());
            prepareSource(0);
        } else {
            // Empty URLs are skipped forward; an empty last song ends the search without playing.
            if (index < playList.size() - 1) {
                playNext(index, hit);
            }
        }
    }


    /**
     * Used before saving a play. A SongSearch is copied field by field into a new MusicBean; any
     * other object is returned unchanged.
     */
    Object toMusicBean(Object object) {
        if (object instanceof SongSearch) {
            SongSearch songSearch = (SongSearch) object;
            MusicBean musicBean = new MusicBean();
            musicBean.setId(songSearch.getId());
            musicBean.setTitle(songSearch.getTitle());
            musicBean.setAlbum(songSearch.getAlbum());
            musicBean.setArtist(songSearch.getArtist());
            musicBean.setUrl(songSearch.getUrl());
            musicBean.setDuration(songSearch.getDuration());
            musicBean.setSize(songSearch.getSize());
            musicBean.setDisplayName(songSearch.getDisplayName());
            musicBean.setArtistLetter(songSearch.getArtistLetter());
            musicBean.setTitleLetter(songSearch.getTitleLetter());
            musicBean.setDateModify(songSearch.getDateModify());
            return musicBean;
        }
        return object;
    }

    /**
     * play random song
     */
    final void playRandom() {
        if (!checkData(false)) {
            return;
        }
        // random()*size lies in [0, size), so next ranges from -1 to size-2, and playNext adds one
        // to reach every index. With size 4 and random 0.9, next is 2 and the song at index 3
        // plays.
        int next = (int) (Math.random() * playList.size()) - 1;
        playNext(next, false);
    }


    /**
     * hit marks a command from an intent. Only then is a toast shown, with different messages for
     * no list and for an empty list.
     */
    public boolean checkData(boolean hit) {
        if (playList == null) {
            if (hit) {
                ToastUtils.showShortToastRes(this, R.string.data_no_music);
            }
            return false;
        } else if (playList.size() == 0) {
            if (hit) {
                ToastUtils.showShortToastRes(this, R.string.data_reading);
            }
            return false;
        } else {
            return true;
        }
    }

    public void findPosition() {
        // There is no break, so with duplicate ids the last match wins.
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getId() == currentId) {
                currentIndex = i;
            }
        }
    }

    private void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            try {
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The stop report is sent only when a player existed, after it has been released.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playReporter.sendMusicState(MusicLoader.getInstance().getCurrentSinger(), MusicLoader.getInstance().getCurrentSong(), "stop");
        }
    }


}
