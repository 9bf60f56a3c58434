package com.galvovex.home.bean;

import com.galvovex.home.parser.MusicStateParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * A member's music state: the user id and the rate the server keeps for them.
 */
@HttpResponse(parser = MusicStateParser.class)
public class MusicStateBean {

    private String user;
    private int rate;

    public String getUser() {
        return user;
    }

    public int getRate() {
        return rate;
    }
}
