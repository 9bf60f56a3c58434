/*
 * Filled by UserInfoParser from server responses and storable in the "users" table keyed by the
 * server's _id, so saving the same user twice targets one row. Most fields are read-only; singer,
 * song and the friend flag have setters, so code can change those on a profile it already holds.
 */
package com.galvovex.home.bean;

import com.galvovex.home.parser.UserInfoParser;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

import java.util.Date;

/**
 * A user's profile as the server sends it; profiles seen are kept in the local database.
 */
@Table(name = "users")
@HttpResponse(parser = UserInfoParser.class)
public class UserInfoBean {

    @Column(name = "_id", isId = true, autoGen = false)
    private String _id;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "avator")
    private String avator;
    @Column(name = "area")
    private String area;
    @Column(name = "birth")
    private Date birth;
    /**
     * The field is join but the column is joindate, so queries must use the column name.
     */
    @Column(name = "joindate")
    private Date join;
    @Column(name = "sign")
    private String sign;
    @Column(name = "wb")
    private String wb;
    @Column(name = "tieba")
    private String tieba;
    /**
     * 0 male, 1 female, -1 not given.
     */
    @Column(name = "sex")
    private int sex = -1;
    @Column(name = "singer")
    private String singer;
    @Column(name = "song")
    private String song;
    /**
     * The column name keeps the camel case singId, unlike the lower-case columns around it;
     * queries must match it exactly.
     */
    @Column(name = "singId")
    private String singId;
    /**
     * Read through isFriend; false until set.
     */
    @Column(name = "isfriend")
    private boolean isfriend;
    /**
     * Token for the IM service, sent with the signed-in user's own profile.
     */
    @Column(name = "rongToken")
    private String rongToken;

    public String get_id() {
        return _id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvator() {
        return avator;
    }

    public String getArea() {
        return area;
    }

    public Date getBirth() {
        return birth;
    }

    public Date getJoin() {
        return join;
    }

    public String getSign() {
        return sign;
    }

    public String getWb() {
        return wb;
    }

    public String getTieba() {
        return tieba;
    }

    /**
     * Returns -1 when no sex was given, so check for it before treating the value as 0 or 1.
     */
    public int getSex() {
        return sex;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSingId() {
        return singId;
    }

    public boolean isFriend() {
        return isfriend;
    }

    public void setIsfriend(boolean isfriend) {
        this.isfriend = isfriend;
    }

    public String getRongToken() {
        return rongToken;
    }
}
