/*
 * Formats a millisecond timestamp against the device's current time in the default time zone,
 * using a shorter form the closer the day is to today.
 */
package com.selviro.ly.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date column of the conversation lists.
 */
public class RelativeDateFormat {

    /**
     * Today gives the time ("14:05"), yesterday "昨天", earlier days of this year "MM-dd" and older
     * ones "yyyy-MM-dd".
     */
    public static String getTimeRange(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        // Years are compared first, so 1 January against 31 December of the year before gives
        // "yyyy-MM-dd", not "昨天".
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        // This is the day-of-year difference within one year: today gives 0 and yesterday 1. A
        // time later in this year gives a negative number and falls through to "MM-dd".
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else if (days == 1) {
            return "昨天";
        }
        return new SimpleDateFormat("MM-dd").format(date);
    }
}
