/*
 * Immutable pair of a long id and a boolean flag, both set only through the constructor.
 */
package com.galvovex.home.model;

/**
 * 传递一个id和一个flag
 */
public class IdFlagPair {

    private long id;
    private boolean flag;

    public IdFlagPair(long id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }
}
