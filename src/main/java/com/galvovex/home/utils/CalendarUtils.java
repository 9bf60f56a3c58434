package com.galvovex.home.utils;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    static Calendar calendar = Calendar.getInstance();

    public static String[] splitDate(long time) {
        String[] dates = new String[3];
        Date date = new Date(time);
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        dates[0] = "" + year;
        int month = calendar.get(Calendar.MONTH);
        dates[1] = "" + (month + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dates[2] = "" + day;
        return dates;
    }

}
