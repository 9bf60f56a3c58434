/*
 * Shows FriendSearchBean results in the same item_friend rows as FriendAdapter, reusing its
 * FriendViewHolder but filling only the avatar and name. Clicks take the same path: every row
 * shares this adapter as its click listener, and onClick turns the view into a position via the
 * RecyclerView, checks it against the result count and passes the bean to the listener if one is
 * set.
 */
package com.galvovex.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.home.R;
import com.galvovex.home.bean.FriendSearchBean;
import com.galvovex.home.utils.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists users found by a friend search, with avatar and name.
 */
public class FriendSearchAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private List<FriendSearchBean> results;
    private FriendSearchListener listener;

    public FriendSearchAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Keeps the list by reference and redraws every row; null shows an empty list.
     */
    public void setData(List<FriendSearchBean> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public void setListener(FriendSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        view.setOnClickListener(this);
        return new FriendAdapter.FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendAdapter.FriendViewHolder viewHolder = (FriendAdapter.FriendViewHolder) holder;
        FriendSearchBean bean = results.get(position);
        ImageLoader.getInstance().displayImage(bean.getAvator(), viewHolder.avatarView, ImageOptions.getInstance().getAvatarOptions());
        // Song and rate views are not set here, so they keep the text the layout gives them.
        viewHolder.nameView.setText(bean.getNickname());
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION (-1) or a stale position outside the results is dropped by the range check.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position >= 0 && position < getItemCount() && listener != null) {
            listener.onItemClick(position, results.get(position));
        }
    }

    public interface FriendSearchListener {
        void onItemClick(int position, FriendSearchBean bean);
    }
}
