/*
 * Orders PLCity objects by their pinyin strings, comparing them char by char.
 */
package com.galvovex.home.utils;

import com.galvovex.home.bean.plist.PLCity;

import java.util.Comparator;

final class CityComparator implements Comparator {
    @Override public int compare(Object o1, Object o2) {
        // A raw Comparator, so any argument that is not a PLCity throws ClassCastException here.
        PLCity cityModel1 = (PLCity) o1;
        PLCity cityModel2 = (PLCity) o2;
        return comparePinyin(cityModel1, cityModel2);
    }

    public int comparePinyin(PLCity cityModel1, PLCity cityModel2) {
        int len1 = cityModel1.getPinyin().length();
        int len2 = cityModel2.getPinyin().length();
        // Only the shared prefix is compared; e.g. for "xian" and "xiamen", four chars are
        // compared and 'n' against 'm' returns 1.
        int len = (len1 <= len2 ? len1 : len2);
        for (int i = 0; i < len; i++) {
            if (cityModel1.getPinyin().charAt(i) < cityModel2.getPinyin().charAt(i)) {
                // Returns the char-code difference, e.g. 'b' against 'd' gives -2; upper-case
                // letters sort before all lower-case ones.
                return cityModel1.getPinyin().charAt(i) - cityModel2.getPinyin().charAt(i);
            } else if (cityModel1.getPinyin().charAt(i) > cityModel2.getPinyin().charAt(i)) {
                return cityModel1.getPinyin().charAt(i) - cityModel2.getPinyin().charAt(i);
            }
        }
        // A pinyin that is a prefix of another sorts first.
        return len1 - len2;
    }
}
