package com.galvovex.home.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间辅助类
 */
public class DateUtils {
    private static SimpleDateFormat format = null;

    /**获取今天的日期
     */
    public static String getTodayString() {
        Date date = new Date();
        String dateStr;
        format = new SimpleDateFormat("yyyy年MM月dd日");
        dateStr = format.format(date);
        return dateStr;
    }

    /**
     * 格式化日期(yyyy年MM月dd日)
     */
    public static String formatDate(long millis) {
        Date date = new Date(millis);
        String dateStr;
        format = new SimpleDateFormat("yyyy年MM月dd日");
        dateStr = format.format(date);
        return dateStr;
    }

    /**
     * 解析 yyyy年MM月dd日 至 millis
     */
    public static long parseToMillis(String dateStr) {
        format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 得到该年度距离提供的时间的年份差异
     */
    public static String getYearsSince(Date date) {
        if (date == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long since = now - date.getTime();
        int n = (int) Math.ceil(since / (365d * 24 * 3600 * 1000));
        String years;
        if (n > 0) {
            years = "" + n;
        } else {
            years = "0";
        }
        return years;
    }

    public static String formatDateWithYear(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyy年MM月dd日");
        String ret = "";
        try {
            ret = sdf.format(new Date(date));
        } catch (Exception e) {
        }
        return ret;
    }

    public static java.sql.Date toSqlDate(String isoTime) {
        java.sql.Date retDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            Date date = sdf.parse(isoTime);
            retDate = new java.sql.Date(date.getTime());
        } catch (Exception e) {
            retDate = new java.sql.Date(0);
        }
        
        return retDate;
    }

    public static boolean isWithinTenMinutes(String isoTime) {
        boolean ret = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        int timezoneOffset = TimeZone.getDefault().getRawOffset();
        try {
            java.util.Date date = sdf.parse(isoTime);
            long now = java.lang.System.currentTimeMillis();
            long time = date.getTime();
            if ((now - timezoneOffset - time) < 10 * 60 * 1000) {
                ret = true;
            }
        } catch (Exception e) {
        }
        
        return ret;
    }

    public static boolean isWithinTenMinutesDate(java.sql.Date date) {
        int timezoneOffset = TimeZone.getDefault().getRawOffset();
        long now = java.lang.System.currentTimeMillis();
        if (date != null && (now - timezoneOffset - date.getTime()) < 10 * 60 * 1000) {
            return true;
        }

        return false;
    }
    
}
