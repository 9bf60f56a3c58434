/*
 * Decides which entries a folder scan visits. It keeps subfolders and skips files that are
 * unsupported, too small or already known.
 */
package com.galvovex.home.music;

import com.galvovex.home.utils.SDUtils;

import java.io.File;
import java.io.FileFilter;

class AudioFileFilter implements FileFilter {

    final MusicScanner scanner;

    AudioFileFilter(MusicScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public boolean accept(File file) {
        if (!file.isDirectory()) {
            String type = SDUtils.getFileType(file);
            // A file passes only if its type key is in the supported map, it is over 102400 bytes,
            // and the loader's map has no entry for its absolute path.
            return MusicScanner.supportedTypes.get(type) != null
                    && file.length() > 1024 * 100
                    && MusicLoader.getInstance().getMusicMap().get(file.getAbsolutePath()) == null;
        }
        // directories are always accepted so they can be scanned recursively
        return true;
    }
}
