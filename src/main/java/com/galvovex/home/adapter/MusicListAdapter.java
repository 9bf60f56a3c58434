/*
 * Shows a list of MusicBean songs in a RecyclerView, optionally in reverse order, and puts a
 * playing icon on the song whose id matches MusicLoader's current id. onCreateViewHolder and
 * onBindViewHolder delegate to createItemViewHolder and bindItem. The adapter is itself the click
 * listener of every row: onClick maps the clicked view back to a list index through the
 * RecyclerView given to the constructor, then calls the OnItemClickListener.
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
import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.music.MusicLoader;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
    private RecyclerView recyclerView;
	private List<MusicBean> musicList;
	private OnItemClickListener listener;
    /**
     * When true, display position p shows list index size - 1 - p; bindItem and onClick both apply
     * this mapping.
     */
    private boolean reversed = false;
	private int itemOffset = 0;
	
	public MusicListAdapter(Context context, RecyclerView recyclerView, boolean reversed) {
		this.context = context;
        this.recyclerView = recyclerView;
		musicList = new ArrayList<>();
        this.reversed = reversed;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and redraws all rows; the list must not be null,
	 * because getItemCount calls size on it.
	 */
	public void setMusicList(List<MusicBean> musicList) {
		this.musicList = musicList;
		
		notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	// 调用顺序：先createItemViewHolder，后bindItem
	public MusicViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_sing, parent, false);
		view.setOnClickListener(this);
		return new MusicViewHolder(view);
	}
	
	public void bindItem(MusicViewHolder viewHolder, int position) {
        // With 5 songs and reversed set, row 0 shows index 4 and row 4 shows index 0.
        MusicBean music = musicList.get(reversed? musicList.size() - 1 - position : position);
		viewHolder.titleView.setText(music.getTitle());
        viewHolder.artistView.setText(music.getArtist());
        // Checked on every bind, so when the current song changes, the icon only moves once the
        // rows are rebound.
        if (music.getId() == MusicLoader.getInstance().getCurrentID()) {
            viewHolder.playingIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playingIcon.setVisibility(View.GONE);
        }
	}
	
	@Override
	public int getItemCount() {
		return musicList.size();
	}
	
	@Override
	public void onClick(View v) {
        // The adapter position can be NO_POSITION while an update is pending, so the layout
        // position is used as a fallback.
        int position = recyclerView.getChildAdapterPosition(v);
        if (position == RecyclerView.NO_POSITION) {
            position = recyclerView.getChildLayoutPosition(v);
        }
        // Clicks whose position is still unresolved or outside the list are dropped; the listener
        // receives the list index, not the row index.
        if (position >= 0 && position < musicList.size() && listener != null) {
            int actualPosition = reversed ? musicList.size() - 1 - position : position;
            listener.onItemClick(actualPosition, musicList.get(actualPosition));
        }
	}
	
	public interface OnItemClickListener {
		void onItemClick(int position, MusicBean music);
	}
	
	public class MusicViewHolder extends RecyclerView.ViewHolder {

		private TextView titleView;
		private TextView artistView;
        private ImageView playingIcon;
		
		public MusicViewHolder(View itemView) {
			super(itemView);
			
			titleView = (TextView) itemView.findViewById(R.id.song);
            artistView = (TextView) itemView.findViewById(R.id.singer);
            playingIcon = (ImageView) itemView.findViewById(R.id.playing);
		}
		
	}
	
	

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItem((MusicViewHolder) holder, position);
    }
}
