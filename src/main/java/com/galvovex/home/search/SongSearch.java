package com.galvovex.home.search;

import com.galvovex.home.bean.MusicBean;

import java.util.Locale;

/**
 * A song in the search index: the song's fields plus the lower-case text a keyword is matched
 * against.
 */
public class SongSearch extends MusicBean {

    private final String text;

    SongSearch(MusicBean song) {
        super(song.getId(), song.getTitle());
        setAlbum(song.getAlbum());
        setArtist(song.getArtist());
        setUrl(song.getUrl());
        setDuration(song.getDuration());
        setSize(song.getSize());
        setDisplayName(song.getDisplayName());
        setDateModify(song.getDateModify());
        setArtistLetter(song.getArtistLetter());
        setTitleLetter(song.getTitleLetter());
        text = (song.getTitle() + "\n" + song.getArtist()).toLowerCase(Locale.getDefault());
    }

    boolean matches(String keyword) {
        return text.contains(keyword.toLowerCase(Locale.getDefault()));
    }
}
