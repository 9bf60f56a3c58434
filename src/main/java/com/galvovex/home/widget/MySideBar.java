package com.galvovex.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A SideBar that moves a ListView: the touched letter is passed as a char to the adapter, which
 * must be a SectionIndexer, and the position it returns is selected unless it is -1.
 */
public class MySideBar extends SideBar implements SideBar.LetterChangeListener {

    private ListView listView;

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchingLetterChangedListener(this);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
        int position = indexer.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }
}
