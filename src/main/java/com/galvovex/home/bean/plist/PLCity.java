/*
 * Mutable holder with a setter per field and an ArrayList of districts that starts empty and is
 * filled through getDistrictList, which returns the live list rather than a copy. Serializable so
 * it can travel in an Intent or Bundle; PLDistrict is Serializable too, so the district list
 * serializes with it.
 */
package com.galvovex.home.bean.plist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city of citydata.plist with its province and districts.
 */
public class PLCity implements Serializable {

    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String pinyin;
    private ArrayList<PLDistrict> districtList = new ArrayList<PLDistrict>();

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public ArrayList<PLDistrict> getDistrictList() {
        return districtList;
    }
}
