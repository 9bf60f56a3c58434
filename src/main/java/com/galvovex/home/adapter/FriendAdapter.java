/*
 * Binds a list of GroupMemberBean into rows inflated from item_friend; the row holder
 * FriendViewHolder is also reused by FriendSearchAdapter and GroupMemberAdapter. The adapter is
 * its own click listener: every row view gets it in onCreateViewHolder, and onClick maps the
 * tapped view back to an adapter position through the RecyclerView given to the constructor, then
 * hands that position and its bean to the listener. A null list counts as empty.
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
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.utils.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists friends with avatar, name and the song they play; reports clicks by list position.
 */
public class FriendAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private List<GroupMemberBean> friends;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnFriendClickListener listener;

    public FriendAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * The list is kept as given, so changes made to it in place show after a notify call.
     */
    public void setFriends(List<GroupMemberBean> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    public void setOnFriendClickListener(OnFriendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        // One listener serves all rows, and the position is looked up at click time, so a recycled
        // row reports the item it shows now.
        view.setOnClickListener(this);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FriendViewHolder) holder).bind(friends.get(position));
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public void onClick(View v) {
        // Gives NO_POSITION (-1) while the item is being removed or not yet laid out; the range
        // check drops such clicks, as well as any click when no listener is set.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position >= 0 && position < getItemCount() && listener != null) {
            listener.onFriendClick(position, friends.get(position));
        }
    }

    public interface OnFriendClickListener {
        void onFriendClick(int position, GroupMemberBean friend);
    }

    /**
     * A member row: avatar, name, the song being played and the rate; GroupMemberAdapter shows
     * the rate too.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatarView;
        final TextView nameView;
        final TextView songView;
        final TextView rateView;

        FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avator);
            nameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            songView = (TextView) itemView.findViewById(R.id.song);
            rateView = (TextView) itemView.findViewById(R.id.rate);
        }

        void bind(GroupMemberBean member) {
            // Loads the avatar URL asynchronously with the shared avatar options; rateView is not
            // touched here, so each adapter decides whether to fill it.
            ImageLoader.getInstance().displayImage(member.getAvator(), avatarView, ImageOptions.getInstance().getAvatarOptions());
            nameView.setText(member.getNickname());
            // With no song the line is empty; otherwise it reads singer, hyphen, song, e.g. singer
            // X and song Y give "X-Y".
            songView.setText(member.getSong() == null ? "" : member.getSinger() + "-" + member.getSong());
        }
    }
}
