/*
 * Shows one row per SharePlatform, displaying its name, for the share dialog the adapter was built
 * with. Each inflated row gets its own PlatformClickListener holding this adapter. Click handling
 * therefore lives outside the adapter, and it can reach the dialog and the platform list through
 * the two public final fields.
 */
package com.galvovex.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.share.PlatformClickListener;
import com.galvovex.home.share.ShareDialog;
import com.galvovex.home.share.SharePlatform;

import java.util.List;

public class SharePlatformAdapter extends RecyclerView.Adapter {

    public final ShareDialog shareDialog;
    /**
     * Kept by reference and must not be null, since getItemCount calls size on it; nothing here
     * calls notify, so whoever changes the list must do so.
     */
    public final List<SharePlatform> platforms;

    public SharePlatformAdapter(ShareDialog shareDialog, List<SharePlatform> platforms) {
        this.shareDialog = shareDialog;
        this.platforms = platforms;
    }

    public SharePlatformViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_platform, parent, false);
        // The listener finds the row from the clicked item view.
        view.setOnClickListener(new PlatformClickListener(this));
        return new SharePlatformViewHolder(view);
    }

    public void bindViewHolder(SharePlatformViewHolder viewHolder, int position) {
        viewHolder.titleView.setText(platforms.get(position).getName());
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
        // The cast holds because createItemViewHolder builds every holder.
        bindViewHolder((SharePlatformViewHolder) holder, position);
    }

    public class SharePlatformViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public SharePlatformViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

    }
}
