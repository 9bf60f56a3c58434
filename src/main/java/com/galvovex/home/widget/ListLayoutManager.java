package com.galvovex.home.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list for a short list inside a scrolling page.
 */
public class ListLayoutManager extends LinearLayoutManager {

    public ListLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
