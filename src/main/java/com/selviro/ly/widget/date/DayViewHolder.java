/*
 * Abstract holder for one day cell in a calendar. It keeps the cell view and its context, and
 * subclasses fill in the cell text differently for days of the current, previous and next month.
 */
package com.selviro.ly.widget.date;

import android.content.Context;
import android.view.View;

/**
 * 日历对象
 */
public abstract class DayViewHolder {
    protected View dayView;
    protected Context mContext;

    public DayViewHolder(View view) {
        dayView = view;
        mContext = view.getContext();
    }

    /**
     * Generic lookup inside the day view. The cast is unchecked, so a wrong target type fails only
     * when the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) getDayView().findViewById(id);
    }

    public View getDayView() {
        return dayView;
    }

    /**
     * 设置当前月的日期文字显示
     */
    public abstract void setCurrentMonthDayText(FullDay fullDay, boolean select);

    /**
     * 设置上个月的日期文字显示
     */
    public abstract void setPrevMonthDayText(FullDay fullDay);


    /**
     * 设置下个月的日期文字显示
     */
    public abstract void setNextMonthDayText(FullDay fullDay);


}
