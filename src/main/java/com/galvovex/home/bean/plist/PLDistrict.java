/*
 * Every field has a setter and none a getter, so outside code reads nothing back except through
 * serialization or reflection. Each district repeats its province and city ids and names, so it
 * carries them without a reference to its PLCity, and Serializable lets it travel in an Intent or
 * Bundle.
 */
package com.galvovex.home.bean.plist;

import java.io.Serializable;

/**
 * A district of citydata.plist with its province and city.
 */
public class PLDistrict implements Serializable {

    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    private String pinyin;

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
