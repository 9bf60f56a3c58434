// Stand-in for the longevitysoft plist library's string value, which no registry serves: the text
// of a <string> (or of any other plain value) of the plist.
package com.longevitysoft.android.xml.plist.domain;

public class String extends PListObject {

    private final java.lang.String value;

    public String(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getValue() {
        return value;
    }
}
