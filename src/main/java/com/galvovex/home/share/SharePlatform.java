package com.galvovex.home.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A platform of the share panel: the share service's platform and the name shown for it.
 */
public class SharePlatform {

    private final SHARE_MEDIA shareMedia;
    private final String name;

    public SharePlatform(SHARE_MEDIA shareMedia, String name) {
        this.shareMedia = shareMedia;
        this.name = name;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public String getName() {
        return name;
    }
}
