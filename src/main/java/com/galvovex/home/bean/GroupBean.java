package com.galvovex.home.bean;

import com.galvovex.home.parser.GroupParser;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * A chat room; personal rooms are kept in the local database under the user who made them.
 */
@Table(name = "rooms")
@HttpResponse(parser = GroupParser.class)
public class GroupBean {

    @Column(name = "_id", isId = true, autoGen = false)
    private String _id;
    @Column(name = "title")
    private String title;
    @Column(name = "type")
    private String type;
    @Column(name = "avator")
    private String avator;
    @Column(name = "user")
    private String user;
    @Column(name = "createtime")
    private long createtime;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvator() {
        return avator;
    }
}
