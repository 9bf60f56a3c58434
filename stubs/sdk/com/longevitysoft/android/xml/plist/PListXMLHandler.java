// Stand-in for the longevitysoft plist library's parse handler, which no registry serves: holds
// the PList that PListXMLParser.parse made.
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.PList;

public class PListXMLHandler {

    private PList plist;

    /**
     * The last parsed plist, or null before a parse succeeded.
     */
    public PList getPlist() {
        return plist;
    }

    void setPlist(PList plist) {
        this.plist = plist;
    }
}
