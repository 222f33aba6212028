/*
 * A year-month-day value with no setters, with value equality and parcel support so it can travel
 * in bundles and intents. hashCode uses the same three fields as equals, so equal days always hash
 * alike.
 */
package com.selviro.ly.widget.date;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一天（年、月、日）. month is 1-based (1 = January). Equal when all three match, so a selected
 * day is found in MonthView's list of selected days.
 */
public class FullDay implements Parcelable {

    private int year;
    private int month;
    private int day;

    public FullDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FullDay)) {
            return false;
        }
        FullDay other = (FullDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Example: 2024-02-29 gives (2024*12+2)*31+29 = 753,019.
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<FullDay> CREATOR = new Creator<FullDay>() {
        @Override
        public FullDay createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads match writeToParcel's year,
            // month, day order; both methods must keep the same order.
            return new FullDay(source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public FullDay[] newArray(int size) {
            return new FullDay[size];
        }
    };
}
