/*
 * Walks a folder tree on the caller's thread and collects playable audio files as MusicBean
 * entries. Each folder visited is first reported to the handler as a REFRESH message carrying its
 * path. AudioFileFilter chooses the entries to examine, and tags read with MediaMetadataRetriever
 * fill each bean. The walk aborts with an IOException as soon as the cancelled flag is seen set,
 * and another thread can change that flag through setIsCancel.
 */
package com.galvovex.home.music;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.utils.PinYinUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicScanner {

    /**
     * Extension keys consulted by AudioFileFilter; only key presence matters, and each value
     * repeats its key.
     */
    final static HashMap<String, String> supportedTypes = new HashMap<>();
    /**
     * Message codes for the handler; only REFRESH is sent from this class.
     */
    public static final int FINISH = 0;
    public static final int REFRESH = 1;
    public static final int CANCEL = -1;

    private MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    private List<MusicBean> musicList = new ArrayList<>();
    /**
     * Seeded with the current time and incremented once per long-enough file, including files then
     * dropped for missing tags, so ids never repeat within one scanner.
     */
    private long idCounter = System.currentTimeMillis();
    /**
     * Starts true, so scanPath throws at once until setIsCancel(false) is called. volatile lets a
     * cancel from another thread be seen between entries.
     */
    private volatile boolean cancelled = true;


    static {
        supportedTypes.put("mp3", "mp3");
        supportedTypes.put("aac", "aac");
        supportedTypes.put("flac", "flac");
        supportedTypes.put("m4a", "m4a");
        supportedTypes.put("wma", "wma");
        supportedTypes.put("wav", "wav");
        supportedTypes.put("ape", "ape");
        supportedTypes.put("ogg", "ogg");
    }

    private Handler handler;

    public MusicScanner(Handler handler) {
        this.handler = handler;
    }

    public List<MusicBean> getListMusic() {
        return musicList;
    }


    public void setIsCancel(boolean cancel) {
        this.cancelled = cancel;
    }

    public void scanPath(File folder) throws IOException {
        Message msg = handler.obtainMessage(REFRESH);
        msg.obj = folder.getAbsolutePath();
        handler.sendMessage(msg);
        // The check comes after the REFRESH message, so even a cancelled folder's path is
        // reported.
        if (cancelled) throw new IOException();
        File[] files = folder.listFiles(new AudioFileFilter(this));
        // A folder that cannot be read or no longer exists lists null and is skipped.
        if (files == null) return;
        for (File file : files) {
            if (cancelled) throw new IOException();
            if (file.isDirectory()) {
                // Recursion descends depth-first, and a cancel inside a subfolder propagates up
                // through every level.
                scanPath(file);
            } else {
                metadataRetriever.setDataSource(file.getAbsolutePath());
                // Duration is in milliseconds, with the same 20 s threshold as the media-store
                // query. Files lacking a duration, title or artist tag are dropped.
                String durationText = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int duration = durationText == null ? 0 : Integer.valueOf(durationText);
                if (duration > 20000) {
                    idCounter++;
                    String title = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    String artist = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                    if (null != title && null != artist) {
                        MusicBean music = new MusicBean(idCounter, title);
                        music.setAlbum(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
                        music.setDuration(duration);
                        music.setSize(file.length());
                        music.setArtist(artist);
                        music.setUrl(file.getAbsolutePath());
                        music.setDisplayName(title);
                        // -1 marks a scanned entry, which the recent-play query, requiring
                        // datemodify above zero, does not select.
                        music.setDateModify(-1L);
                        music.setArtistLetter(PinYinUtil.getFirstLetter(artist.trim()));
                        music.setTitleLetter(PinYinUtil.getFirstLetter(title.trim()));
                        musicList.add(music);
                    }
                }
            }
        }
    }


}
