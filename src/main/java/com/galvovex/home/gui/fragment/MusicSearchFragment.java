/*
 * Runs keyword searches against a music search index, shows the matching songs and hands the same
 * list to MusicPlayService as its playlist. Each search also saves the keyword to the database. Up
 * to eight recent keywords appear in a history list, and tapping one fills the input and runs the
 * same search path. Views are built in initViews, and adapters and history are loaded in initData,
 * which then registers for sticky EventBus events. IdFlagPair events redraw the result rows, and
 * ToggleState events switch searching on or off.
 */
package com.galvovex.home.gui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galvovex.home.R;
import com.galvovex.home.adapter.MusicListAdapter;
import com.galvovex.home.adapter.SearchAdapter;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.bean.SearchBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.model.IdFlagPair;
import com.galvovex.home.model.ToggleState;
import com.galvovex.home.music.MusicPlayService;
import com.galvovex.home.search.SearchIndex;
import com.galvovex.home.utils.IntentKey;
import com.galvovex.home.utils.ToastUtils;
import com.galvovex.home.widget.CustomLinearLayoutManager;
import com.galvovex.home.widget.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class MusicSearchFragment extends BaseFragment implements MusicListAdapter.OnItemClickListener, SearchAdapter.OnSearchItemClickListener {



    /**
     * The result list and the history list take turns: history is visible until the first search,
     * then search() swaps them.
     */
    private RecyclerView musicRecyclerView;
    private RecyclerView historyRecyclerView;
    private ImageButton searchButton;
    private MusicListAdapter musicAdapter;
    private SearchAdapter historyAdapter;
    /**
     * Replaced by each search. The same list is sent to the service, so a row position in
     * onItemClick is also a position in the service's playlist.
     */
    private ArrayList<MusicBean> musicList = new ArrayList<MusicBean>();
    /**
     * Changed only by ToggleState events. While false, search() returns without a message after
     * the empty-keyword check.
     */
    private boolean searchEnabled = true;
    private List<SearchBean> searchHistory = new ArrayList<>();
    EditText keywordInput;
    private boolean loaded = false;

    public static MusicSearchFragment newInstance() {
        MusicSearchFragment fragment = new MusicSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MusicSearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_search;
    }

    @Override
    protected void initViews() {
        searchButton = (ImageButton) findViewById(R.id.btn_search);
        keywordInput = (EditText) findViewById(R.id.input_keyword);
        musicRecyclerView = (RecyclerView) findViewById(R.id.music_list);
        musicRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        musicRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        historyRecyclerView = (RecyclerView) findViewById(R.id.history_list);
        historyRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The result list stays hidden until a search has run.
        musicRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        musicAdapter = new MusicListAdapter(getActivity(), musicRecyclerView, false);
        musicRecyclerView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(this);
        historyAdapter = new SearchAdapter(getActivity(), historyRecyclerView);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);
        try {
            // the 8 most recently modified search keywords
            searchHistory = DbHelper.getDb().selector(SearchBean.class).orderBy("datemodify", true).limit(8).findAll();
            historyAdapter.setSearchResults(searchHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // With sticky registration, the last ToggleState or IdFlagPair posted before this fragment
        // existed is delivered right away, so searchEnabled starts from the latest toggle.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void initListeners() {
        searchButton.setOnClickListener(new MusicSearchClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerSticky in initData, which runs again when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Rebinds every row, for example rows 0 to 4 for five results, so each row can redraw its
     * state.
     */
    public void onEventMainThread(IdFlagPair idFlagPair) {
        if (musicAdapter != null && musicList != null) {
            musicAdapter.notifyItemRangeChanged(0, musicList.size());
        }
    }


    public void onEventMainThread(ToggleState toggleState){
        searchEnabled = toggleState.isEnabled();
    }



    /**
     * The empty check comes first, so a blank keyword shows a toast even when searching is
     * disabled.
     */
    void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShortToastRes(getActivity(), R.string.input_keyword);
            return;
        }
        if (!searchEnabled) {
            return;
        }
        historyRecyclerView.setVisibility(View.INVISIBLE);
        musicRecyclerView.setVisibility(View.VISIBLE);
        // The search must run before getResults, which reads the outcome of the last search from
        // the same singleton.
        SearchIndex.getInstance().search(keyword);
        musicList = (ArrayList<MusicBean>) SearchIndex.getInstance().getResults();
        musicAdapter.setMusicList(musicList);
        // hand the results to the player service as its new playlist
        Intent i = new Intent(getActivity(), MusicPlayService.class);
        i.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_LIST_DATA);
        i.putParcelableArrayListExtra(IntentKey.TYPE_MUSIC_LIST, musicList);
        getActivity().startService(i);
        // The keyword is saved only after the service has been started, so a failed save is logged
        // and does not affect the results shown or sent.
        try {
            SearchBean searchBean = new SearchBean();
            searchBean.setKeyword(keyword);
            searchBean.setCount(1);
            searchBean.setDateModify(System.currentTimeMillis());
            DbHelper.getDb().save(searchBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSearchItemClick(int position, SearchBean bean) {
        // Filling the input first makes the box show the keyword that produced the results.
        keywordInput.setText(bean.getKeyword());
        search(bean.getKeyword());
    }

    @Override
    public void onItemClick(int position, MusicBean item) {
        Intent i = new Intent(getActivity(), MusicPlayService.class);
        i.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_CHANGE_SONG);
        i.putExtra(IntentKey.TYPE_MUSIC_POSITION, position);
        getActivity().startService(i);
    }
}
