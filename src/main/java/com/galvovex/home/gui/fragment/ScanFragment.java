/*
 * Music scan page. A button toggles a scan of the stored storage paths, run by ScanThread with a
 * MusicScanner that reports through ScanHandler. The fields scanButton, scanStatusText, scanner,
 * scanning and scanRequested are shared with ScanClickListener, ScanHandler and ScanThread. A
 * ToggleState event with isEnabled true ends a requested scan, shows how many songs MusicLoader
 * now holds, and resets the button. The sticky bus registration made in initViews is removed in
 * onDestroyView.
 */
package com.galvovex.home.gui.fragment;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.model.ToggleState;
import com.galvovex.home.music.MusicLoader;
import com.galvovex.home.music.MusicScanner;
import com.galvovex.home.utils.MyStorageManager;
import com.galvovex.home.utils.SDUtils;
import com.galvovex.home.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 媒体扫描界面.
 */
public class ScanFragment extends BaseFragment {

    private ImageView scanImage;
    Button scanButton;
    TextView scanStatusText;
    /**
     * Replaced on each scan; ScanThread keeps the scanner it started with and compares it with
     * this field.
     */
    MusicScanner scanner;
    /**
     * True from a start click until a cancel click, a missing card, a CANCEL message or a finish
     * event.
     */
    boolean scanning = false;
    private int scannedCount = 0;
    /**
     * Marks that a scan started here is running, so only such a scan produces the finish toast.
     */
    boolean scanRequested = false;

    public static ScanFragment newInstance() {
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ScanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan;
    }

    @Override
    protected void initViews() {
        scanImage = (ImageView) findViewById(R.id.scan_image);
        scanButton = (Button) findViewById(R.id.scan);
        scanStatusText = (TextView) findViewById(R.id.tv_scaning);
        scanStatusText.setVisibility(View.INVISIBLE);
        // A sticky registration delivers the last ToggleState at once; on a new view scanRequested
        // is false, so that event changes nothing.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void initData() {
        scanner = new MusicScanner(handler);
    }

    @Override
    protected void initListeners() {
        scanButton.setOnClickListener(new ScanClickListener(this));
    }

    /**
     * Created along with the fragment and bound to the Looper of the thread that creates it, so
     * its messages are handled on that thread.
     */
    Handler handler = new ScanHandler(this);

    final void startScan() {
        // Copies the stored storage paths; with none, either the no_sdcard toast is shown and no
        // scan starts, or the external storage root is used.
        String directories[] = new String[MyStorageManager.paths.size()];
        for (int i = 0; i < MyStorageManager.paths.size(); i++) {
            directories[i] = MyStorageManager.paths.get(i);
        }
        if (directories.length == 0) {
            if (SDUtils.isSDCardMissing()) {
                ToastUtils.showShortToastRes(getActivity(), R.string.no_sdcard);
                scanning = false;
                scanButton.setText(scanning ? R.string.cancel_scan : R.string.start_scan);
                scanStatusText.setVisibility(scanning ? View.VISIBLE : View.INVISIBLE);
                return;
            } else {
                directories = new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
            }
        }
        scanRequested = true;
        // Each scan gets its own scanner, so an earlier scan that was cancelled stays cancelled.
        scanner = new MusicScanner(handler);
        ScanThread scanThread = new ScanThread(this, directories);
        scanThread.start();
        // Besides ScanThread, the system media scanner is asked to index the same directories;
        // with no mime types given it takes each file's type from its name.
        MediaScannerConnection.scanFile(getActivity(), directories, null, new ScanCompletedListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Example: after a requested scan, if MusicLoader lists 42 songs, the toast shows 42 and
     * scannedCount becomes 42.
     */
    public void onEventMainThread(ToggleState state) {
        if (state.isEnabled() && scanRequested) {
            int count = MusicLoader.getInstance().getMusicList().size();
            ToastUtils.showShortToast(getActivity(),
                    String.format("扫描完毕，发现%d首歌曲", count));
            scannedCount = count;
            scanRequested = false;
            scanning = false;
            scanButton.setText(R.string.start_scan);
            scanStatusText.setVisibility(View.INVISIBLE);
        }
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
}
