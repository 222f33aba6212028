/*
 * Parses and formats date strings with a new SimpleDateFormat on each call, because that class
 * cannot be shared across threads, and returns a fixed fallback value when parsing fails.
 */
package com.normenex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：日期格式为 "yyyy-MM-dd"，带时间时为 "yyyy-MM-dd HH:mm"。
 */
public class TimeUtil {
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * 两个时间相差的小时数（end - start），格式 "yyyy-MM-dd HH:mm"；无法解析时为 "0"
     */
    public String getTimeDifferenceHour(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            long diff = format.parse(endTime).getTime() - format.parse(startTime).getTime();
            // Rounds to the nearest hour: 90 minutes is 1.5 and gives "2", while 89 minutes gives
            // "1"; an end before the start gives a negative count.
            return String.valueOf(Math.round(diff / 3600000.0));
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 按日期比较（只看 yyyy-MM-dd 部分）：first 早于 second 时为 true；无法解析时为 false
     */
    public boolean compareTwoTime(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Parsing stops after the date, so a trailing " HH:mm" is ignored; before is strict,
            // so the same day on both sides gives false.
            return format.parse(first).before(format.parse(second));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 今天，"yyyy-MM-dd"
     */
    public String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 星期几（"一" … "日"），日期格式 "yyyy-MM-dd"；无法解析时为 ""
     */
    public static String getWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKS
            // from "日".
            return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
