package com.galvovex.home.bean;

/**
 * A member's music state: the user id and the rate the server keeps for them.
 */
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
