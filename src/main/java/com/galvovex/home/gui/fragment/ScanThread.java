package com.galvovex.home.gui.fragment;

import com.galvovex.home.db.DbHelper;
import com.galvovex.home.music.MusicLoader;
import com.galvovex.home.music.MusicScanner;

import java.io.File;
import java.io.IOException;

import org.xutils.ex.DbException;

/**
 * Scans off the main thread; UI changes go only through the fragment's handler.
 */
class ScanThread extends Thread {
    final ScanFragment fragment;
    final String[] paths;
    final MusicScanner scanner;

    ScanThread(ScanFragment fragment, String[] paths) {
        super();
        this.fragment = fragment;
        this.paths = paths;
        this.scanner = fragment.scanner;
    }

    @Override
    public void run() {
        try {
            // The scanner starts cancelled, so it is reset before the first folder.
            scanner.setIsCancel(false);
            for (String path : paths) {
                File file = new File(path);
                scanner.scanPath(file);
            }
            DbHelper.getDb().saveOrUpdate(scanner
                    .getListMusic());

            MusicLoader.getInstance().initScanSync();

        } catch (DbException e) {
            e.printStackTrace();
            // -1 resets the scan button and status text on the handler's thread.
            fragment.handler.sendEmptyMessage(MusicScanner.CANCEL);
        } catch (IOException e) {
            e.printStackTrace();
            // A cancelled scan that a new one has followed leaves the new scan's button alone.
            if (scanner == fragment.scanner) {
                fragment.handler.sendEmptyMessage(MusicScanner.CANCEL);
            }
        }
    }
}
