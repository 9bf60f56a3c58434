// Stand-in for the Rong IM SDK, which no registry serves: a group's id, name and portrait, as the
// app's GroupInfoProvider returns them.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String id;
    private final String name;
    private final Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }
}
