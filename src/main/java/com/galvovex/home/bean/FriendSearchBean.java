/*
 * Read-only holder for one user in a friend search result, with id, nickname and avatar URL,
 * filled by FriendSearchParser as the HttpResponse annotation names it.
 */
package com.galvovex.home.bean;

import com.galvovex.home.parser.FriendSearchParser;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = FriendSearchParser.class)
public class FriendSearchBean {

    private String _id;
    private String nickname;
    private String avator;

    public String get_id() {
        return _id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvator() {
        return avator;
    }
}
