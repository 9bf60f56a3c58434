/*
 * Filled from server responses by GroupMemberParser and storable in the xUtils "members" table,
 * where _id is the primary key supplied by the server rather than generated. Only rate has a
 * setter, so it is the one field the shown code can change after parsing.
 */
package com.galvovex.home.bean;

import com.galvovex.home.parser.GroupMemberParser;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * A member of a chat room or a friend, with the song they play and the rate they got.
 */
@Table(name = "members")
@HttpResponse(parser = GroupMemberParser.class)
public class GroupMemberBean {

    @Column(name = "_id", isId = true, autoGen = false)
    private String _id;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "avator")
    private String avator;
    @Column(name = "singer")
    private String singer;
    /**
     * A null song makes FriendViewHolder show an empty song line.
     */
    @Column(name = "song")
    private String song;
    /**
     * Count shown after 赞 by GroupMemberAdapter; 0 until set.
     */
    @Column(name = "rate")
    private int rate;

    public String get_id() {
        return _id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvator() {
        return avator;
    }

    public String getSinger() {
        return singer;
    }

    public String getSong() {
        return song;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
