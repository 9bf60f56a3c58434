/*
 * Offers four play modes in a popup at the top of the anchor's window and sends the chosen one to
 * MusicPlayService. The first show builds the window and its four option views, each of which
 * routes to onClick. onClick maps the view id to a mode constant and starts the service with a
 * play-mode action. Choosing a mode does not close the popup.
 */
package com.galvovex.home.gui.popup;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.music.MusicPlayService;
import com.galvovex.home.utils.IntentKey;

public class PlayModePopup implements View.OnClickListener{
    private Context context;
    private PopupWindow popupWindow;
    private TextView anchorView;
    private TextView circleModeView;
    private TextView queueModeView;
    private TextView singleModeView;
    private TextView randomModeView;

    public PlayModePopup(Context context, TextView view){
        this.context = context;
        anchorView = view;
    }

    private void initPopup(){
        // The width is fixed at 100dp in pixels, and the height wraps the four options.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, context.getResources().getDisplayMetrics());
        popupWindow = new PopupWindow(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_mode_list,null,false);
        circleModeView = (TextView)layout.findViewById(R.id.mode_circle);
        queueModeView = (TextView)layout.findViewById(R.id.mode_queue);
        singleModeView = (TextView)layout.findViewById(R.id.mode_single);
        randomModeView = (TextView)layout.findViewById(R.id.mode_random);
        circleModeView.setOnClickListener(this);
        queueModeView.setOnClickListener(this);
        singleModeView.setOnClickListener(this);
        randomModeView.setOnClickListener(this);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    public void show(){
        if (popupWindow == null){
            initPopup();
        }
        // The gravity places the popup at the top center of the anchor's window; the anchor only
        // supplies that window.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
    }

    public void hide(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // An id outside the four cases leaves mode at 0, and that value is still sent.
        int mode = 0;
        switch (view.getId()){
            case R.id.mode_circle:
                mode = MusicPlayService.MODE_CIRCLE;
                break;
            case R.id.mode_queue:
                mode = MusicPlayService.MODE_QUEUE;
                break;
            case R.id.mode_single:
                mode = MusicPlayService.MODE_SINGLE;
                break;
            case R.id.mode_random:
                mode = MusicPlayService.MODE_RANDOM;
                break;
        }
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.putExtra(IntentKey.TYPE_MUSIC_ACTION, MusicPlayService.TYPE_PLAY_MODE);
        intent.putExtra(IntentKey.TYPE_MUSIC_MODE, mode);
        context.startService(intent);
    }
}
