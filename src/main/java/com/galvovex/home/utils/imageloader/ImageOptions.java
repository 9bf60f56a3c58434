package com.galvovex.home.utils.imageloader;

import com.galvovex.home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for universal-image-loader, cached in memory and on disk.
 */
public class ImageOptions {

    private static volatile ImageOptions instance;

    private final DisplayImageOptions avatarOptions;
    private final DisplayImageOptions circleBgOptions;

    public static ImageOptions getInstance() {
        if (instance == null) {
            synchronized (ImageOptions.class) {
                if (instance == null) {
                    instance = new ImageOptions();
                }
            }
        }
        return instance;
    }

    private ImageOptions() {
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        circleBgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.picture)
                .showImageForEmptyUri(R.drawable.picture)
                .showImageOnFail(R.drawable.picture)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Avatars; R.drawable.avatar while loading, for an empty uri and on failure.
     */
    public DisplayImageOptions getAvatarOptions() {
        return avatarOptions;
    }

    /**
     * Pictures; R.drawable.picture while loading, for an empty uri and on failure.
     */
    public DisplayImageOptions getCircleBgOptions() {
        return circleBgOptions;
    }
}
