/*
 * Template for fragments: subclasses name a layout and three init hooks. onViewCreated stores the
 * inflated view, then runs initViews, initData and initListeners in that order. onCreate caches
 * the host activity first, so the hooks can use context, activity and findViewById.
 */
package com.galvovex.home.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	protected String tag = getClass().getName();
	protected Context context;
	protected BaseActivity activity;
	protected String title;
	private View rootView;
	
	public String getTitle() {
		return title;
	}

	/**
	 * Returns this, so the title can be set in the same expression that creates the fragment.
	 */
	public BaseFragment setTitle(String title) {
		this.title = title;
		return this;
	}

	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) getActivity();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored before the init hooks run, so findViewById works inside them; calling
        // findViewById before onViewCreated throws NullPointerException.
        rootView = view;

        initViews();
        initData();
        initListeners();
    }

	protected void handleUri(Uri uri) {

	}

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    public View findViewById(int resId) {
    	return rootView.findViewById(resId);
    }

	// 供外部调用
	public boolean onBackPressed() {
		return false;
	}

	public void onNewIntent(Intent intent) {

	}
}
