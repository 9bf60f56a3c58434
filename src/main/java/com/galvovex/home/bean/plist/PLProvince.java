/*
 * Holds a province's id, name and pinyin, set one by one, and its cities in an ArrayList that
 * starts empty and is filled through the live list that getListCity returns. Unlike PLCity, it is
 * not Serializable.
 */
package com.galvovex.home.bean.plist;

import java.util.ArrayList;

/**
 * A province of citydata.plist with its cities.
 */
public class PLProvince {

    private String provinceId;
    private String provinceName;
    private String pinyin;
    private ArrayList<PLCity> listCity = new ArrayList<PLCity>();

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public ArrayList<PLCity> getListCity() {
        return listCity;
    }
}
