// Stand-in for the second-level tab indicator of the app's ViewPagerIndicator copy, which no
// registry serves: the same row of tabs as TabPageIndicator, used for the tabs inside a page.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class SubTabPageIndicator extends TabPageIndicator {

    public SubTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
