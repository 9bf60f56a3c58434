package com.galvovex.home.bean;

import com.galvovex.home.parser.UpdateParser;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * The latest version the server offers; the last one received is kept in the local database.
 */
@Table(name = "update_info")
@HttpResponse(parser = UpdateParser.class)
public class UpdateBean {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "versioncode")
    private int versioncode;
    @Column(name = "versionname")
    private String versionname;
    @Column(name = "content")
    private String content;
    @Column(name = "url")
    private String url;
    @Column(name = "image")
    private String image;
    @Column(name = "size")
    private long size;
    /**
     * Milliseconds to wait before the update popup may show again.
     */
    @Column(name = "duration")
    private long duration;

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }
}
