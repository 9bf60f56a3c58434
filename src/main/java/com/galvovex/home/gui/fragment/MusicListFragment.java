/*
 * Shows one music list (songs, singers or recently played, chosen by the type argument) and feeds
 * it to MusicPlayService. Lists arrive through sticky EventBus events: a SwitchState fills the
 * song and singer tabs from MusicLoader sorted by pinyin, an EnabledState fills the recent tab,
 * and an IdFlagPair redraws the rows. A tab pushes its list to the service only when it is on the
 * visible page, and item clicks then send just a position into that list. The side bar scrolls to
 * the first item under a touched letter.
 */
package com.galvovex.home.gui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvovex.home.R;
import com.galvovex.home.adapter.MusicListAdapter;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.model.EnabledState;
import com.galvovex.home.model.IdFlagPair;
import com.galvovex.home.model.SwitchState;
import com.galvovex.home.music.MusicLoader;
import com.galvovex.home.music.MusicPlayService;
import com.galvovex.home.utils.IntentKey;
import com.galvovex.home.utils.PinYinUtil;
import com.galvovex.home.widget.DividerItemDecoration;
import com.galvovex.home.widget.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicListFragment extends BaseFragment implements MusicListAdapter.OnItemClickListener, SideBar.LetterChangeListener{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SideBar sideBar;
    private MusicListAdapter adapter;
    /**
     * This default applies only when there are no arguments.
     */
    private int musicType = TYPE_RECENT;
    private ArrayList<MusicBean> musicList = new ArrayList<>();

    /**
     * These are type codes, not page numbers: singer is code 2 but page 1, and recent is code 1
     * but page 2.
     */
    public static final int TYPE_SONG = 0;
    public static final int TYPE_RECENT = 1;
    public static final int TYPE_SINGER = 2;

    public static MusicListFragment newInstance(int type) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IntentKey.TYPE_MUSIC, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key yields 0, which is TYPE_SONG.
            musicType = getArguments().getInt(IntentKey.TYPE_MUSIC);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe);
        recyclerView = (RecyclerView)findViewById(R.id.list);
        sideBar = (SideBar)findViewById(R.id.sidebar);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new MusicListAdapter(getActivity(), recyclerView, musicType == TYPE_RECENT);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // INVISIBLE hides the letter bar but keeps its space in the layout; the recent list is
        // never letter-sorted.
        if (musicType == TYPE_RECENT) {
            sideBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        // The spinner runs until a list event arrives, and pull-to-refresh is disabled so the user
        // cannot start another refresh.
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(false);
        // Sticky registration delivers the latest posted SwitchState and EnabledState at once, so
        // a list loaded before this view existed still appears.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The recent tab ignores this event. The list is rebuilt from each loader bean's copy() and
     * sorted by pinyin title, or by artist on the singer tab, before the adapter gets it.
     */
    public void onEventMainThread(SwitchState state) {
        if (state.isOn() && musicType != TYPE_RECENT) {
            List<MusicBean> list = MusicLoader.getInstance().getMusicList();
            musicList.clear();
            for (MusicBean bean : list) {
                musicList.add(bean.copy());
            }
            int order = PinYinUtil.PinyinComparator.TYPE_TITLE;
            if (musicType == TYPE_SINGER) {
                order = PinYinUtil.PinyinComparator.TYPE_ARTIST;
            }
            Collections.sort(musicList, new PinYinUtil.PinyinComparator(order));
            adapter.setMusicList(musicList);

            // Only the tab on the visible page (MusicHomeFragment.mPosition) pushes its list to
            // the service: the song tab is page 0, the singer tab page 1.
            if ((musicType == TYPE_SINGER ? 1 : 0) == MusicHomeFragment.mPosition) {
                Intent intent = new Intent(getActivity(), MusicPlayService.class);
                intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_LIST_DATA);
                intent.putParcelableArrayListExtra(IntentKey.TYPE_MUSIC_LIST, musicList);
                getActivity().startService(intent);
            }
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The recent tab takes the loader's recent list object itself, unsorted, and adds the revert
     * flag to the service intent.
     */
    public void onEventMainThread(EnabledState state) {
        if (state.isEnabled() && musicType == TYPE_RECENT) {
            musicList =  (ArrayList<MusicBean>)MusicLoader.getInstance().getRecentMusicList();
            adapter.setMusicList(musicList);

            // The recent tab is page 2.
            if (MusicHomeFragment.mPosition == 2) {
                Intent intent = new Intent(getActivity(), MusicPlayService.class);
                intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_LIST_DATA);
                intent.putParcelableArrayListExtra(IntentKey.TYPE_MUSIC_LIST, musicList);
                intent.putExtra(IntentKey.TYPE_MUSIC_REVERT, true);
                getActivity().startService(intent);
            }
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Any IdFlagPair rebinds every row; with 30 items that is positions 0 to 29.
     */
    public void onEventMainThread(IdFlagPair pair) {
        if (adapter != null && musicList != null) {
            adapter.notifyItemRangeChanged(0, musicList.size());
        }
    }

    /**
     * Scans from the top for the first item whose title letter starts with s (artist letter on the
     * singer tab) and scrolls there. With keys A, A, B and s "B" it scrolls to position 2. No
     * match leaves the list where it is.
     */
    @Override
    public void onTouchingLetterChanged(String s) {
        String key;
        if (musicList != null) {
            for (int i=0;i<musicList.size();i++) {
                if (musicType == TYPE_SINGER) {
                    key = musicList.get(i).getArtistLetter();
                } else {
                    key = musicList.get(i).getTitleLetter();
                }
                if (key.startsWith(s)) {
                    recyclerView.smoothScrollToPosition(i);
                    return;
                }
            }
        }
    }

    /**
     * Resends the current list, and an empty list sends nothing. Only the recent tab adds the
     * revert flag, the same as onEventMainThread(EnabledState).
     */
    public void sendData(){
        if (musicList != null && musicList.size() > 0) {
            Intent intent = new Intent(getActivity(), MusicPlayService.class);
            intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_LIST_DATA);
            intent.putParcelableArrayListExtra(IntentKey.TYPE_MUSIC_LIST, musicList);

            if(musicType == TYPE_RECENT){
                intent.putExtra(IntentKey.TYPE_MUSIC_REVERT, true);
            }
            getActivity().startService(intent);
        }
    }

    @Override
    public void onItemClick(int position, MusicBean bean) {
        // Only the position goes to the service, so it has to refer to the list this tab last
        // sent.
        Intent intent = new Intent(getActivity(), MusicPlayService.class);
        intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_CHANGE_SONG);
        intent.putExtra(IntentKey.TYPE_MUSIC_POSITION, position);
        getActivity().startService(intent);
    }
}
