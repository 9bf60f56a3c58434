/*
 * Holds the song catalogue as static state shared by all callers: the full list, the recent-play
 * list and a path-keyed map used to skip duplicates. The first getInstance call creates the
 * singleton and starts a background thread, which loads recent plays and then calls initScanSync.
 * That method rebuilds the list from the media store, appends database rows whose paths it has not
 * yet seen, and builds the search index, with sticky events marking each stage. The play service
 * writes the current song's id, title, artist and playing flag here for other code to read.
 */
package com.galvovex.home.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.home.MusicApplication;
import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.model.SwitchState;
import com.galvovex.home.model.ToggleState;
import com.galvovex.home.search.SearchIndex;
import com.galvovex.home.utils.PinYinUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.ex.DbException;

public class MusicLoader {
    public static String TAG = MusicLoader.class.getName();
    /**
     * Media-store filter: only MP3 and WMA MIME types flagged as music and longer than 20000 ms,
     * the same length threshold the folder scanner uses.
     */
    private String scanSelection = MediaStore.Audio.Media.MIME_TYPE + " in ('audio/mpeg','audio/x-ms-wma') and " + MediaStore.Audio.Media.IS_MUSIC + " > 0 and " + MediaStore.Audio.Media.DURATION + " > 20000";
    /**
     * No direction is given, so rows come back in ascending modify order.
     */
    private String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED;

    /**
     * Created lazily by getInstance; the private constructor leaves that as the only way to obtain
     * it.
     */
    private static MusicLoader instance = null;
    private static ContentResolver contentResolver;
    /**
     * getMusicList hands out this same object, which initScanSync clears and refills in place
     * rather than replacing.
     */
    private static List<MusicBean> musicList = new ArrayList<>();
    /**
     * Package-visible so the load thread can assign the database result; addRecentMusic edits it
     * in place.
     */
    static List<MusicBean> recentMusicList = new ArrayList<>();
    /**
     * Keyed by file path. A present key marks a path already loaded, which lets the database merge
     * and AudioFileFilter skip it.
     */
    static HashMap<String, Boolean> musicMap = new HashMap<>();

    private Uri contentUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private String[] scanProjection = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_MODIFIED};


    /**
     * Id of the song last handed to the player, 0 until one is chosen.
     */
    private long currentId = 0;
    /**
     * Set true by the prepared listener, by the SINGLE completion branch and on resume, and
     * cleared on pause.
     */
    private boolean currentStatus = false;
    /**
     * Title and artist of the current song; the service reads them back in onDestroy for its stop
     * report.
     */
    private String currentSong;
    private String currentSinger;


    private MusicLoader() {
    }


    /**
     * The first call captures the application's ContentResolver and starts the load thread.
     * Callers therefore get the instance at once, while the lists may still be empty.
     */
    public static MusicLoader getInstance() {
        if (instance == null) {
            contentResolver = MusicApplication.contentResolver;
            instance = new MusicLoader();
            instance.startLoadThread();
        }
        return instance;
    }

    public List<MusicBean> getMusicList() {
        return musicList;
    }


    public List<MusicBean> getRecentMusicList() {
        return recentMusicList;
    }

    public HashMap<String, Boolean> getMusicMap() {
        return musicMap;
    }

    /**
     * If the query returns null or no rows, musicList keeps its previous content and only the
     * database merge below adds to it. The path map, however, is cleared in every case.
     */
    public void initScanSync() {
        musicMap.clear();
        Cursor cursor = contentResolver.query(contentUri, scanProjection, scanSelection, null, sortOrder);
        if (cursor == null) {
            Log.v(TAG, "Line(37  )   Music Loader cursor == null.");
        } else if (!cursor.moveToFirst()) {
            Log.v(TAG, "Line(39  )   Music Loader cursor.moveToFirst() returns false.");
        } else {
            musicList.clear();
            int nameColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int albumColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int idColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int durationColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int sizeColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
            int artistColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int urlColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int titleColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int dateColumn =
                    cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
            // A do-while is used because moveToFirst has already positioned the cursor on the
            // first row.
            do {

                String name = cursor.getString(nameColumn);
                String album = cursor.getString(albumColumn);
                long id = cursor.getLong(idColumn);
                int duration = cursor.getInt(durationColumn);
                long size = cursor.getLong(sizeColumn);
                String artist = cursor.getString(artistColumn);
                String url = cursor.getString(urlColumn);
                String title = cursor.getString(titleColumn);
                // An empty or "<unknown>" artist is taken from a dashed title, so "Adele-Hello"
                // gives artist "Adele" and title "Hello", and "A-B-C" artist "A" and title "B-C".
                // A title without a dash, or with nothing after it, gets the fixed
                // placeholder artist. A known artist's title stays whole.
                if (TextUtils.isEmpty(artist) || artist.contains("<unknown>")) {
                    if (title.contains("-")) {
                        String[] string = title.split("-");
                        if (string.length > 1) {
                            // A title that starts with a dash, such as "-Hello", splits into an
                            // empty first part, so the artist becomes an empty string and the
                            // title "Hello".
                            artist = string[0];
                            title = title.substring(title
                                    .indexOf("-") + 1, title.length());
                        } else {
                            artist = "未知歌手";
                        }
                    } else {
                        artist = "未知歌手";
                    }
                }
                MusicBean info = new MusicBean(id, title);
                info.setAlbum(album);
                info.setDuration(duration);
                info.setSize(size);
                info.setArtist(artist);
                info.setUrl(url);
                info.setDisplayName(name);
                // The media store's own modify column, stored as read, in seconds.
                info.setDateModify(cursor.getLong(dateColumn));
                // First letters are taken from the trimmed text after any artist split above, so
                // "Adele-Hello" indexes under the letters of "Adele" and "Hello".
                info.setArtistLetter(PinYinUtil.getFirstLetter(artist.trim()));
                info.setTitleLetter(PinYinUtil.getFirstLetter(title.trim()));
                // Marking the path here is what lets the database merge skip rows the media store
                // already returned.
                musicMap.put(url, true);
                musicList.add(info);
            } while (cursor.moveToNext());
        }
        // Closed whenever a cursor was returned, including when it had no rows.
        if (cursor != null) {
            cursor.close();
        }
        try {
            // Every stored row is considered, not only recent plays. A row with an unseen path is
            // appended after the media-store songs, so entries for files the query did not return
            // are kept.
            List<MusicBean> records = DbHelper.getDb().selector(MusicBean.class).findAll();
            if (null != records) {
                for (MusicBean bean : records) {
                    if (musicMap.get(bean.getUrl()) == null) {
                        musicMap.put(bean.getUrl(), true);
                        musicList.add(bean);
                    }
                }
            }
        } catch (DbException e) {
            // A database failure is only logged; the index is still built from the media-store
            // songs.
            e.printStackTrace();
        }
        // SwitchState goes out once the list is final, and ToggleState only after buildIndex
        // returns. Both are sticky, so subscribers that register later still receive them.
        EventBus.getDefault().postSticky(new SwitchState(true));
        // The index receives this same list object, not a copy made here.
        SearchIndex.getInstance().setMusicList(musicList);
        SearchIndex.getInstance().buildIndex();
        EventBus.getDefault().postSticky(new ToggleState(true));

    }


    /**
     * Called only from getInstance, once for the single instance it creates.
     */
    private void startLoadThread() {
        new MusicLoadThread(this).start();
    }

    public long getCurrentID() {
        return currentId;
    }

    public void setCurrentID(long id) {
        currentId = id;
    }

    public boolean isCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(boolean status) {
        this.currentStatus = status;
    }

    public String getCurrentSong() {
        return currentSong;
    }

    public void setCurrentSong(String currentSong) {
        this.currentSong = currentSong;
    }

    public String getCurrentSinger() {
        return currentSinger;
    }

    public void setCurrentSinger(String currentSinger) {
        this.currentSinger = currentSinger;
    }

    /**
     * Appends the bean so the newest play is last. A matching id is removed first, so a song is
     * listed once.
     */
    public void addRecentMusic(MusicBean bean) {
        // Only the first match by id is removed. With [A, B, C] and B played again, the result is
        // [A, C, B].
        int pos = -1;
        for (int i = 0; i < recentMusicList.size(); i++) {
            if (recentMusicList.get(i).getId() == bean.getId()) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            recentMusicList.remove(pos);
        }
        recentMusicList.add(bean);
    }


}
