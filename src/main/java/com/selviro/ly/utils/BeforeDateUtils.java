/*
 * Picks the smallest unit whose limit the gap is still below and divides by that unit with long
 * division, so each count is rounded down.
 */
package com.selviro.ly.utils;

import java.util.Date;

/**
 * "多久以前" texts for comment, story and evaluation times.
 */
public class BeforeDateUtils {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Months are fixed at 30 days and years at 365, e.g. 45 days gives "1个月前", 360 days "12个月前"
     * and 400 days "1年前".
     */
    private static final long ONE_MONTH = 30 * ONE_DAY;
    private static final long ONE_YEAR = 365 * ONE_DAY;

    /**
     * Counts whole units back from now, e.g. 90 seconds ago gives "1分钟前" and 3 days ago
     * "3天前"; less than a minute (or a time in the future) gives "刚刚".
     */
    public static String format(Date date) {
        long delta = System.currentTimeMillis() - date.getTime();
        if (delta < ONE_MINUTE) {
            return "刚刚";
        } else if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        } else if (delta < ONE_DAY) {
            return delta / ONE_HOUR + "小时前";
        } else if (delta < ONE_MONTH) {
            return delta / ONE_DAY + "天前";
        } else if (delta < ONE_YEAR) {
            return delta / ONE_MONTH + "个月前";
        }
        return delta / ONE_YEAR + "年前";
    }
}
