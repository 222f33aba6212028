/*
 * Converts the server's date strings into Date values and into display strings, formats
 * millisecond times, and computes an age in whole years from a birthday. Each call builds its own
 * SimpleDateFormat with Locale.CHINA, so no formatter state is shared between calls or threads.
 * One private switch maps a style number to a pattern.
 */
package com.ys.module.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换。服务器的日期都是 "yyyy-MM-dd HH:mm:ss"。
 * 样式编号：5 = "MM-dd HH:mm"（会话列表时间），6 = "MM月dd日"（同一年的行程日期）。
 */
public class DateUtilsYs {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 服务器日期字符串转 Date，格式不对时返回 null
     */
    public static Date transformDate(String date) {
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 周岁：今年的生日还没到就少算一岁。例如生日 1990-05-01，在 2020-04-30 是 "29"。
     */
    public static String getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // The year difference comes first, and the month and day test below takes one year off
        // while this year's birthday is still ahead. On the birthday itself, for example born
        // 1990-05-01 and today 2020-05-01, month is 0 and the days are equal, so the age stays 30.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (month < 0 || (month == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }

    /**
     * 日期字符串按样式显示。只读前面的 "yyyy-MM-dd"，所以 "2017-03-08" 和
     * "2017-03-08 00:00:00" 都可以，样式 6 得到 "03月08日"。
     */
    public static String getFormateStr(String date, int style) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            return new SimpleDateFormat(pattern(style), Locale.CHINA).format(d);
        } catch (ParseException e) {
            // A string that does not parse is shown as it came, not as an error.
            return date;
        }
    }

    /**
     * 毫秒时间按样式显示，样式 5 得到 "03-08 14:05"
     */
    public static String TimeInMillsTrasToDateOne(long timeInMillis, int style) {
        return new SimpleDateFormat(pattern(style), Locale.CHINA).format(new Date(timeInMillis));
    }

    private static String pattern(int style) {
        switch (style) {
            case 5:
                return "MM-dd HH:mm";
            case 6:
                return "MM月dd日";
            // Any other number, such as 1, falls back to the full server pattern.
            default:
                return SERVER_PATTERN;
        }
    }
}
