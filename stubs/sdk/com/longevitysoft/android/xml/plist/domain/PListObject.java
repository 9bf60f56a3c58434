// Stand-in for the common type of the longevitysoft plist library's values, which no registry
// serves: Array, Dict and String are PListObjects.
package com.longevitysoft.android.xml.plist.domain;

public abstract class PListObject {
}
