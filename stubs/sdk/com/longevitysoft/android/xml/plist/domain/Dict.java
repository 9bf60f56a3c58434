// Stand-in for the longevitysoft plist library's dictionary value, which no registry serves: the
// entries of a <dict> by key.
package com.longevitysoft.android.xml.plist.domain;

import java.util.HashMap;
import java.util.Map;

public class Dict extends PListObject {

    private final Map<java.lang.String, PListObject> entries =
            new HashMap<java.lang.String, PListObject>();

    public void put(java.lang.String key, PListObject value) {
        entries.put(key, value);
    }

    /**
     * The value under the key, or null when there is none.
     */
    public PListObject getConfiguration(java.lang.String key) {
        return entries.get(key);
    }

    /**
     * The array under the key, or null when there is none.
     */
    public Array getConfigurationArray(java.lang.String key) {
        return (Array) entries.get(key);
    }
}
