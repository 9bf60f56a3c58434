/*
 * Row of the "search" table; id is the primary key and, with autoGen left at its default, the
 * database generates it. Only keyword can be read back, while count and dateModify have setters
 * only.
 */
package com.galvovex.home.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A music search keyword kept in the local database.
 */
@Table(name = "search")
public class SearchBean {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "keyword")
    private String keyword;
    @Column(name = "count")
    private int count;
    @Column(name = "datemodify")
    private long dateModify;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }
}
