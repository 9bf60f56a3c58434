/*
 * Lists search keywords from SearchBean items in a RecyclerView, reusing the song row layout with
 * its subtitle and playing icon hidden. onCreateViewHolder and onBindViewHolder delegate to
 * createItemViewHolder and bindViewHolder. The adapter is itself the click listener of every row:
 * it turns the clicked view into a position through the RecyclerView given to the constructor,
 * then passes that position and its SearchBean to the OnSearchItemClickListener.
 */
package com.galvovex.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private List<SearchBean> searchResults;
    private OnSearchItemClickListener listener;

    public SearchAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        searchResults = new ArrayList<>();
    }

    /**
     * The caller's list is kept by reference, and every row is redrawn.
     */
    public void setSearchResults(List<SearchBean> searchResults) {
        this.searchResults = searchResults;

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    public SearchViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sing, parent, false);
        view.setOnClickListener(this);
        return new SearchViewHolder(view);
    }

    public void bindViewHolder(SearchViewHolder viewHolder, int position) {
        SearchBean searchBean = searchResults.get(position);
        viewHolder.keywordView.setText(searchBean.getKeyword());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is bound or clicked while it is null.
        return searchResults == null ? 0 : searchResults.size();
    }

    @Override
    public void onClick(View v) {
        // Falls back to the layout position when the adapter position is NO_POSITION, as happens
        // while an update is pending.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position == RecyclerView.NO_POSITION) {
            position = recyclerView.getChildLayoutPosition(v);
        }
        // Positions outside the list, and clicks made with no listener set, are ignored; the row
        // index equals the list index because nothing is reversed here.
        if (position >= 0 && position < searchResults.size() && listener != null) {
            listener.onSearchItemClick(position, searchResults.get(position));
        }
    }

    public interface OnSearchItemClickListener {
        void onSearchItemClick(int position, SearchBean bean);
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private TextView keywordView;
        private TextView subtitleView;
        private ImageView playingIcon;

        public SearchViewHolder(View itemView) {
            super(itemView);

            keywordView = (TextView) itemView.findViewById(R.id.song);
            subtitleView = (TextView) itemView.findViewById(R.id.singer);
            playingIcon = (ImageView) itemView.findViewById(R.id.playing);

            // Hidden once per holder; bindViewHolder never touches these views, so recycled rows
            // stay hidden.
            subtitleView.setVisibility(View.GONE);
            playingIcon.setVisibility(View.GONE);
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so the cast holds.
        bindViewHolder((SearchViewHolder) holder, position);
    }
}
