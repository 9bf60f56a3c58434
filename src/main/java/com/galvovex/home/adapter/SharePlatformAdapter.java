package com.galvovex.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.home.share.SharePlatform;

import java.util.List;

/**
 * RecyclerView adapter for a list of SharePlatform entries.
 */
public class SharePlatformAdapter extends RecyclerView.Adapter {

    private List<SharePlatform> platforms;

    public SharePlatformViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindViewHolder(SharePlatformViewHolder viewHolder, int position) {

    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder handed in to be a SharePlatformViewHolder.
        bindViewHolder((SharePlatformViewHolder) holder, position);
    }

    public class SharePlatformViewHolder extends RecyclerView.ViewHolder {


        public SharePlatformViewHolder(View itemView) {
            super(itemView);

        }

    }
}
