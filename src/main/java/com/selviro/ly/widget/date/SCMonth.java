/*
 * Holds one calendar month as a value that can be written to a Parcel and read back. Its identity
 * is year and month only. firstDayOfWeek rides along for the layout but never affects equals or
 * hashCode, so a list lookup finds the month whatever week start it was built with.
 */
package com.selviro.ly.widget.date;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日历中的一个月. month is 1-based (1 = January); firstDayOfWeek is the Calendar constant of the
 * day that starts each week row (Calendar.SUNDAY = 1). Two months are equal when year and month
 * match, so DateDialog finds a page with indexOf.
 */
public class SCMonth implements Parcelable {

    private int year;
    private int month;
    private int firstDayOfWeek;

    public SCMonth(int year, int month, int firstDayOfWeek) {
        this.year = year;
        this.month = month;
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SCMonth)) {
            return false;
        }
        SCMonth other = (SCMonth) o;
        return year == other.year && month == other.month;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, because the same year and month always give the same count; for
        // example, 2024/5 gives 24293.
        return year * 12 + month;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(firstDayOfWeek);
    }

    public static final Creator<SCMonth> CREATOR = new Creator<SCMonth>() {
        @Override
        public SCMonth createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads follow the write order
            // year, month, firstDayOfWeek; changing only one side would swap fields.
            return new SCMonth(source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public SCMonth[] newArray(int size) {
            return new SCMonth[size];
        }
    };
}
