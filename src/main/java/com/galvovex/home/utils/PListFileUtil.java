/*
 * Reads the bundled citydata.plist with the plist XML parser and turns it into bean objects. Both
 * public methods parse the whole asset on every call: parseCityData returns the full province,
 * city and district tree, and getCityData returns only the cities. Both clear and refill the
 * static citys list and sort it with PinYinUtil before returning, so whichever method ran last
 * decides what the list holds. Each province, city and district name also gets a first-letter
 * value from PinYinUtil.getFirstLetter.
 */
package com.galvovex.home.utils;

import android.content.Context;

import com.galvovex.home.bean.plist.PLCity;
import com.galvovex.home.bean.plist.PLDistrict;
import com.galvovex.home.bean.plist.PLProvince;
import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds location data from the citydata.plist asset. Each call refills the shared citys list.
 */
public class PListFileUtil {


    /**
     * Flat list of every city from the latest parse, sorted by PinYinUtil.sortCities. getCityData
     * returns this same instance, so callers share it, and a later parse changes what they hold.
     */
    public static ArrayList<PLCity> citys = new ArrayList<PLCity>();

    /**
     * Parses the asset into a province, city and district tree. It also refills citys with every
     * city and then sorts citys.
     */
    public static ArrayList<PLProvince> parseCityData(Context context) {
        long t1 = System.currentTimeMillis();
        LogUtil.log("parse start.........................................");
        // The list is cleared first so that repeated calls do not append duplicate cities.
        citys.clear();
        PListXMLParser parser = new PListXMLParser();
        PListXMLHandler handler = new PListXMLHandler();
        parser.setHandler(handler);
        // If opening or parsing the asset throws, the exception is printed and the method still
        // goes on to read the handler's plist.
        try {
            parser.parse(context.getAssets().open("citydata.plist"));
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        // The plist is read back from the parser's handler, which is the one set above.
        handler = (PListXMLHandler) parser.getHandler();
        PList actualPList = handler.getPlist();

        ArrayList<PLProvince> provinces = new ArrayList<PLProvince>();
        // Expected layout: the root is an array of province dicts with id, provinceName and
        // citylist. Each city dict has id, cityName and arealist, and each area dict has id and
        // areaName. The casts throw ClassCastException if a node has another type.
        Array rootEl = (Array) actualPList.getRootElement();
        for (int i = 0; i < rootEl.size(); i++) {
            Dict dct = (Dict) rootEl.get(i);
            String id = ((com.longevitysoft.android.xml.plist.domain.String) dct.getConfiguration("id")).getValue();
            String provinceName = ((com.longevitysoft.android.xml.plist.domain.String) dct.getConfiguration("provinceName")).getValue();
            PLProvince province = new PLProvince();
            province.setProvinceId(id);
            province.setProvinceName(provinceName);
            province.setPinyin(PinYinUtil.getFirstLetter(provinceName));

            Array cities = dct.getConfigurationArray("citylist");
            for (int j = 0; j < cities.size(); j++) {
                Dict c = (Dict) cities.get(j);
                String cityId = ((com.longevitysoft.android.xml.plist.domain.String) c.getConfiguration("id")).getValue();
                String cityName = ((com.longevitysoft.android.xml.plist.domain.String) c.getConfiguration("cityName")).getValue();
                String pinyin = PinYinUtil.getFirstLetter(cityName);

                PLCity city = new PLCity();
                // Each city carries its province's id and name, so the flat citys list can be used
                // without the tree.
                city.setProvinceId(id);
                city.setProvinceName(provinceName);
                city.setCityId(cityId);
                city.setCityName(cityName);
                city.setPinyin(pinyin);
                // Cities enter citys in file order, and sorting happens only once, after every
                // province has been read.
                citys.add(city);

                Array areas = c.getConfigurationArray("arealist");
                for (int k = 0; k < areas.size(); k++) {
                    Dict a = (Dict) areas.get(k);
                    String areaId = ((com.longevitysoft.android.xml.plist.domain.String) a.getConfiguration("id")).getValue();
                    String areaName = ((com.longevitysoft.android.xml.plist.domain.String) a.getConfiguration("areaName")).getValue();

                    PLDistrict district = new PLDistrict();
                    district.setProvinceId(id);
                    district.setProvinceName(provinceName);
                    district.setCityId(cityId);
                    district.setCityName(cityName);
                    district.setDistrictId(areaId);
                    district.setDistrictName(areaName);
                    district.setPinyin(PinYinUtil.getFirstLetter(areaName));
                    // add(k, ...) inserts at index k, and because k counts up from 0 this is the
                    // same as appending. For example, the third area goes to index 2.
                    city.getDistrictList().add(k, district);
                }
                // The city is attached at index j only after its districts are filled.
                province.getListCity().add(j, city);
            }
             // Provinces keep the file's order, and only citys is sorted.
             provinces.add(i, province);

        }
        long t2 = System.currentTimeMillis();
        LogUtil.log("parse city data done.............." + (t2 - t1));

        // Sorts the flat list in place, while the returned province tree keeps file order.
        PinYinUtil.sortCities(citys);

        LogUtil.log("sort city data done.............." + (System.currentTimeMillis() - t2));
        return provinces;
    }
    /**
     * Reads the same asset as parseCityData but walks only provinces and cities and skips the area
     * lists. It returns the static citys list itself after sorting it.
     */
    public static ArrayList<PLCity> getCityData(Context context){
        long t1 = System.currentTimeMillis();
        LogUtil.log("parse start.........................................");
        citys.clear();
        PListXMLParser parser = new PListXMLParser();
        PListXMLHandler handler = new PListXMLHandler();
        parser.setHandler(handler);
        try {
            parser.parse(context.getAssets().open("citydata.plist"));
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        handler = (PListXMLHandler) parser.getHandler();
        PList actualPList = handler.getPlist();
        Array rootEl = (Array) actualPList.getRootElement();
        for (int i = 0; i < rootEl.size(); i++) {
            Dict dct = (Dict) rootEl.get(i);
            String id = ((com.longevitysoft.android.xml.plist.domain.String) dct.getConfiguration("id")).getValue();
            String provinceName = ((com.longevitysoft.android.xml.plist.domain.String) dct.getConfiguration("provinceName")).getValue();
            PLProvince province = new PLProvince();
            province.setProvinceId(id);
            province.setProvinceName(provinceName);
            province.setPinyin(PinYinUtil.getFirstLetter(provinceName));

            Array cities = dct.getConfigurationArray("citylist");
            for (int j = 0; j < cities.size(); j++) {
                Dict c = (Dict) cities.get(j);
                String cityId = ((com.longevitysoft.android.xml.plist.domain.String) c.getConfiguration("id")).getValue();
                String cityName = ((com.longevitysoft.android.xml.plist.domain.String) c.getConfiguration("cityName")).getValue();
                String pinyin = PinYinUtil.getFirstLetter(cityName);

                PLCity city = new PLCity();
                // Each city again carries its province id and name, copied from the enclosing
                // dict.
                city.setProvinceId(id);
                city.setProvinceName(provinceName);
                city.setCityId(cityId);
                city.setCityName(cityName);
                city.setPinyin(pinyin);
                citys.add(city);
            }

        }
        long t2 = System.currentTimeMillis();
        LogUtil.log("parse city data done.............." + (t2 - t1));

        PinYinUtil.sortCities(citys);

        LogUtil.log("sort city data done.............." + (System.currentTimeMillis() - t2));
        // Returns the shared static list, not a copy, so a later call to either method clears and
        // refills it.
        return citys;
    }


}
