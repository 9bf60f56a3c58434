/*
 * Holds one song's metadata and maps it to the xUtils "music" table, with id as a primary key the
 * caller supplies (autoGen false). It is Parcelable so it can travel in Intents and Bundles; the
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: id, title,
 * album, artist, url, duration, size, displayName, dateModify, artistLetter, titleLetter. copy()
 * reuses that same pair to clone a bean through a temporary Parcel.
 */
package com.galvovex.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A song on the device. Songs played or found by a scan are kept in the local database; the
 * letters are the pinyin sort keys of artist and title.
 */
@Table(name = "music")
public class MusicBean implements Parcelable {

    /**
     * Not generated by the database, so it must be set before saving; two beans with the same id
     * map to one row.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private long id;
    @Column(name = "title")
    private String title;
    @Column(name = "album")
    private String album;
    @Column(name = "artist")
    private String artist;
    @Column(name = "url")
    private String url;
    @Column(name = "duration")
    private int duration;
    @Column(name = "size")
    private long size;
    @Column(name = "displayname")
    private String displayName;
    @Column(name = "datemodify")
    private long dateModify;
    @Column(name = "artistletter")
    private String artistLetter;
    @Column(name = "titleletter")
    private String titleLetter;

    public MusicBean() {
    }

    /**
     * Every other field stays null or zero.
     */
    public MusicBean(long id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Reads in writeToParcel's order; a new field must be added at the same place in both, or
     * every later field is read from the wrong bytes.
     */
    protected MusicBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        album = in.readString();
        artist = in.readString();
        url = in.readString();
        duration = in.readInt();
        size = in.readLong();
        displayName = in.readString();
        dateModify = in.readLong();
        artistLetter = in.readString();
        titleLetter = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeString(displayName);
        dest.writeLong(dateModify);
        dest.writeString(artistLetter);
        dest.writeString(titleLetter);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this exact public static field; the platform finds it by name when
     * rebuilding beans from a Parcel.
     */
    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    /**
     * A field-by-field copy, so a list can sort its own beans without touching another's.
     */
    public MusicBean copy() {
        // Taken from the platform's pool and handed back by recycle; the new bean must be built
        // before recycling, since recycle drops the data.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise reads would begin after the last written value.
        parcel.setDataPosition(0);
        MusicBean bean = new MusicBean(parcel);
        parcel.recycle();
        return bean;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getDateModify() {
        return dateModify;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    public String getArtistLetter() {
        return artistLetter;
    }

    public void setArtistLetter(String artistLetter) {
        this.artistLetter = artistLetter;
    }

    public String getTitleLetter() {
        return titleLetter;
    }

    public void setTitleLetter(String titleLetter) {
        this.titleLetter = titleLetter;
    }
}
