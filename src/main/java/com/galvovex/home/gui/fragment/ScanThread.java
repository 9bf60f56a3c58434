package com.galvovex.home.gui.fragment;

import com.galvovex.home.db.DbHelper;
import com.galvovex.home.music.MusicLoader;

import java.io.File;
import java.io.IOException;

import org.xutils.ex.DbException;

/**
 * Scans off the main thread; UI changes go only through the fragment's handler.
 */
class ScanThread extends Thread {
    final ScanFragment fragment;
    final String[] paths;

    ScanThread(ScanFragment fragment, String[] paths) {
        super();
        this.fragment = fragment;
        this.paths = paths;
    }

    @Override
    public void run() {
        try {
            // Reset so a cancel left over from an earlier scan does not stop this one.
            fragment.scanner.setIsCancel(false);
            for (String path : paths) {
                File file = new File(path);
                fragment.scanner.scanPath(file);
            }
            DbHelper.getDb().saveOrUpdate(fragment.scanner
                    .getListMusic());

            MusicLoader.getInstance().initScanSync();

        } catch (DbException e) {
            e.printStackTrace();
            // -1 resets the scan button and status text on the handler's thread.
            fragment.handler.sendEmptyMessage(-1);
        } catch (IOException e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(-1);
        }
    }
}
