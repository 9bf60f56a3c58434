/*
 * Shows GroupBean rooms in item_group rows whose root view must itself be a TextView, because
 * binding casts itemView directly and writes the title into it. No view fields are kept per row.
 * Clicks map back to a position and room through the RecyclerView and reach the listener only when
 * that position lies inside the list.
 */
package com.galvovex.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.bean.GroupBean;

import java.util.List;

/**
 * Lists chat rooms by title.
 */
public class GroupAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerView;
    private List<GroupBean> groups;
    private OnGroupClickListener listener;

    public GroupAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * The list is kept as given, so changes made to it in place show after a notify call.
     */
    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        view.setOnClickListener(this);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made just to wrap
        // the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * A root view that is not a TextView makes this cast throw ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(groups.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // Zero rows until setGroups gets a list, so no bind runs before that.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION (-1) fails the range check, so clicks on rows being removed are ignored.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position >= 0 && position < getItemCount() && listener != null) {
            listener.onGroupClick(position, groups.get(position));
        }
    }

    public interface OnGroupClickListener {
        void onGroupClick(int position, GroupBean roomBean);
    }
}
