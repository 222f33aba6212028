/*
 * Treats a month as one count, year*12 plus month, so that ranges and before/after tests across
 * year boundaries become plain integer arithmetic. generateMonths builds the SCMonth list for a
 * range, and the two tests tell whether a day cell belongs to an earlier or a later month than the
 * one shown.
 */
package com.selviro.ly.widget.date;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历工具. Months are 1-based (1 = January).
 */
public class SCDateUtils {

    /**
     * All months from the start month to the end month, both included. For example 2024/5 to
     * 2025/5 gives 13 months. firstDayOfWeek (Calendar.SUNDAY = 1 ...) is the day each week row of
     * the months starts with.
     */
    public static List<SCMonth> generateMonths(int startYear, int startMonth, int endYear, int endMonth, int firstDayOfWeek) {
        List<SCMonth> months = new ArrayList<>();
        // The index is zero-based (month minus 1) so that /12 and %12 split it back into year and
        // month. For example, 2024/12 is 24299, which gives 2024 and 11+1=12, and the next index
        // 24300 gives 2025/1. An end before the start gives an empty list.
        for (int index = startYear * 12 + startMonth - 1; index <= endYear * 12 + endMonth - 1; index++) {
            months.add(new SCMonth(index / 12, index % 12 + 1, firstDayOfWeek));
        }
        return months;
    }

    /**
     * Whether the day's month lies before the shown month (a greyed day of the previous month).
     */
    public static boolean isPrevMonthDay(int year, int month, int dayYear, int dayMonth) {
        return dayYear * 12 + dayMonth < year * 12 + month;
    }

    /**
     * Whether the day's month lies after the shown month (a greyed day of the next month).
     */
    public static boolean isNextMonthDay(int year, int month, int dayYear, int dayMonth) {
        return dayYear * 12 + dayMonth > year * 12 + month;
    }
}
