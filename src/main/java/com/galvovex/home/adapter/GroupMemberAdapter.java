/*
 * Shows GroupMemberBean members in item_friend rows through FriendAdapter's FriendViewHolder,
 * adding the rate label that FriendAdapter leaves unset. Each row gets this adapter as both click
 * and long-click listener; both map the view to a position through the RecyclerView and pass the
 * member to a single OnMemberClickListener, which must handle both kinds of press.
 */
package com.galvovex.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.home.R;
import com.galvovex.home.bean.GroupMemberBean;

import java.util.List;

/**
 * Lists a room's members with avatar, name, song and rate; reports clicks and long clicks.
 */
public class GroupMemberAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private List<GroupMemberBean> members;
    private OnMemberClickListener listener;

    public GroupMemberAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Kept by reference; after changing a member in place, for example with setRate, a notify call
     * is needed to redraw its row.
     */
    public void setMembers(List<GroupMemberBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new FriendAdapter.FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendAdapter.FriendViewHolder viewHolder = (FriendAdapter.FriendViewHolder) holder;
        GroupMemberBean member = members.get(position);
        viewHolder.bind(member);
        // Text is 赞 followed by a space and the count, e.g. rate 12 shows "赞 12".
        viewHolder.rateView.setText("赞 " + member.getRate());
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (position >= 0 && position < getItemCount() && listener != null) {
            listener.onMemberClick(position, members.get(position));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);
        if (position >= 0 && position < getItemCount() && listener != null) {
            listener.onMemberLongClick(position, members.get(position));
            // Returning true consumes the long press, so no click fires on release; returning
            // false with no valid position or listener lets the view handle the press as usual.
            return true;
        }
        return false;
    }

    public interface OnMemberClickListener {
        void onMemberClick(int position, GroupMemberBean member);

        void onMemberLongClick(int position, GroupMemberBean member);
    }
}
