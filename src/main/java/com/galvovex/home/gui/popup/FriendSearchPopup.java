/*
 * Shows friend search results in a bottom-anchored popup and opens a person's detail screen when
 * one is tapped. Whichever of showResults or show runs first builds the window. showResults puts
 * in a fresh adapter with this popup as its click listener, and show and hide control visibility.
 */
package com.galvovex.home.gui.popup;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.adapter.FriendSearchAdapter;
import com.galvovex.home.bean.FriendSearchBean;
import com.galvovex.home.gui.PersonalDetailActivity;
import com.galvovex.home.widget.CustomLinearLayoutManager;

import java.util.List;

public class FriendSearchPopup implements FriendSearchAdapter.FriendSearchListener{

    private Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    private RecyclerView resultList;
    private TextView keywordView;
    private FriendSearchAdapter adapter;

    public FriendSearchPopup(Context context, View anchorView){
        this.context = context;
        this.anchorView = anchorView;
    }

    private void initPopup(){
        // 200dp is converted to pixels for the current density, so at density 2.0 the height is
        // 400 px; the width fills the parent.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, context.getResources().getDisplayMetrics());
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, height);
        View layout = LayoutInflater.from(context).inflate(R.layout.window_search_friend, null, false);
        resultList = (RecyclerView)layout.findViewById(R.id.search_list);
        keywordView = (TextView)layout.findViewById(R.id.tv_keyword);
        resultList.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        popupWindow.setContentView(layout);
        // With a background drawable set, taps outside the window dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    public void showResults(List<FriendSearchBean> list){
        if (popupWindow == null){
            initPopup();
        }
        // Each call makes a new adapter, so earlier results are dropped rather than merged.
        adapter = new FriendSearchAdapter(context, resultList);
        adapter.setData(list);
        adapter.setListener(this);
        resultList.setAdapter(adapter);
    }

    public void show(){
        if (popupWindow == null){
            initPopup();
        }
        popupWindow.showAtLocation(anchorView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    public void hide(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(int position, FriendSearchBean bean) {
        // The detail screen receives the friend's id as "USER" and the nickname as "NICKNAME".
        Intent intent = new Intent(context, PersonalDetailActivity.class);
        intent.putExtra("USER", bean.get_id());
        intent.putExtra("NICKNAME", bean.getNickname());
        context.startActivity(intent);
    }
}
