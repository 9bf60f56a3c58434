package com.galvovex.home.search;

import com.galvovex.home.bean.MusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the loaded songs by title or artist. MusicLoader hands it the list and builds the index
 * off the main thread; the search page reads the hits of the last search.
 */
public class SearchIndex {

    private static final SearchIndex instance = new SearchIndex();

    private List<MusicBean> musicList = new ArrayList<>();
    private List<SongSearch> index = new ArrayList<>();
    private List<MusicBean> results = new ArrayList<>();

    public static SearchIndex getInstance() {
        return instance;
    }

    public synchronized void setMusicList(List<MusicBean> musicList) {
        this.musicList = musicList;
    }

    public synchronized void buildIndex() {
        List<SongSearch> songs = new ArrayList<>();
        for (MusicBean bean : musicList) {
            songs.add(new SongSearch(bean));
        }
        index = songs;
    }

    public synchronized void search(String keyword) {
        results = new ArrayList<>();
        for (SongSearch song : index) {
            if (song.matches(keyword)) {
                results.add(song);
            }
        }
    }

    /**
     * The hits of the last search, as an ArrayList.
     */
    public synchronized List<MusicBean> getResults() {
        return results;
    }
}
