/*
 * Shows a full-screen prompt for one UpdateBean, with the new version name, HTML change notes,
 * size in MB and an image, plus close and update controls. The first show builds the window, fills
 * it and binds the two listeners, which reach back through the package-private context and update
 * fields. Later shows reuse that window unchanged.
 */
package com.galvovex.home.gui.popup;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.utils.imageloader.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UpdatePopup {

    Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    private TextView titleView;
    private TextView contentView;
    private TextView sizeView;
    private ImageView imageView;
    private ImageView closeView;
    private Button updateButton;
    UpdateBean update;

    public UpdatePopup(Context context, View anchorView, UpdateBean update){
        this.context = context;
        this.anchorView = anchorView;
        this.update = update;
    }

    private void initPopup(){
        // The window fills the whole parent, and no outside-touch dismissal is set here.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View layout = LayoutInflater.from(context).inflate(R.layout.window_update, null, false);
        titleView = (TextView)layout.findViewById(R.id.title);
        contentView = (TextView)layout.findViewById(R.id.content);
        sizeView = (TextView)layout.findViewById(R.id.size);
        imageView = (ImageView)layout.findViewById(R.id.img);
        closeView = (ImageView)layout.findViewById(R.id.close);
        updateButton = (Button)layout.findViewById(R.id.update);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    private void fillData(){
        titleView.setText("新版本" + update.getVersionname());
        contentView.setText(Html.fromHtml(update.getContent()));
        // size in MB, truncated to two decimals
        sizeView.setText("大小" + update.getSize() * 100 / 1024 / 1024 / 100f + "M");
        ImageLoader.getInstance().displayImage(update.getImage(), imageView, ImageOptions.getInstance().getCircleBgOptions());
    }

    private void bindListeners(){
        closeView.setOnClickListener(new UpdateCloseListener(this));
        updateButton.setOnClickListener(new UpdateDownloadListener(this));
    }

    /**
     * fillData and bindListeners run only on the first call, so the popup always shows the update
     * passed to the constructor.
     */
    public void show(){
        if (popupWindow == null){
            initPopup();
            fillData();
            bindListeners();
        }
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    public void hide(){
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }
}
