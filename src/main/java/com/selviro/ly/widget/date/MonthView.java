/*
 * Builds a fixed grid of TextViews once in the constructor: one weekday row and 42 day cells, each
 * with a holder in mHolders in the same order as mDays. setSCMonth fills mDays with 42 consecutive
 * dates starting at the first grid cell, then refresh() restyles every cell. The selection changes
 * only through clearSelectedDays and addSelectedDay, and each of them calls refresh() again. Each
 * click handler captures its cell's index, so a cell always reports whatever date mDays holds at
 * that position.
 */
package com.selviro.ly.widget.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月视图: a row of weekday names over 6 rows of 7 days. The rows start on the month's
 * firstDayOfWeek; the leading and trailing cells show the days of the previous and next month in
 * grey. A tap on any day is only reported to the listener; the caller decides the selection
 * (clearSelectedDays / addSelectedDay), which is shown at once.
 */
public class MonthView extends LinearLayout {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = 0xff333333;
    private static final int OTHER_MONTH_COLOR = 0xffcccccc;
    private static final int SELECTED_COLOR = 0xff69a4e8;

    private SCMonth mMonth;
    /** The 42 days shown, row by row. */
    private final List<FullDay> mDays = new ArrayList<>();
    /**
     * Days are matched with FullDay.equals, so a day added twice is stored twice. getSelectedDays
     * returns this same list, not a copy.
     */
    private final List<FullDay> mSelectedDays = new ArrayList<>();
    private final List<DayViewHolder> mHolders = new ArrayList<>();
    private final List<TextView> mWeekViews = new ArrayList<>();
    private OnMonthDayClickListener mListener;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout weekRow = new LinearLayout(context);
        for (int c = 0; c < COLUMNS; c++) {
            TextView week = new TextView(context);
            week.setGravity(Gravity.CENTER);
            week.setTextColor(0xff999999);
            mWeekViews.add(week);
            weekRow.addView(week, new LayoutParams(0, cellHeight, 1));
        }
        addView(weekRow);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < COLUMNS; c++) {
                TextView dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                // The index is read before the holder is added, so it runs 0..41 in row order and
                // matches mDays.
                final int index = mHolders.size();
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before setSCMonth, mDays is empty and taps are ignored.
                        if (mListener != null && index < mDays.size()) {
                            mListener.onMonthDayClick(mDays.get(index));
                        }
                    }
                });
                mHolders.add(new TextDayViewHolder(dayView));
                row.addView(dayView, new LayoutParams(0, cellHeight, 1));
            }
            addView(row);
        }
    }

    /**
     * Lays out the month: the first row starts on the week day firstDayOfWeek on or before the 1st.
     */
    public void setSCMonth(SCMonth month) {
        mMonth = month;
        for (int c = 0; c < COLUMNS; c++) {
            // Rotates the weekday names to start at firstDayOfWeek, using Calendar's numbering (1
            // = Sunday): with 2 (Monday) the row reads 一 二 … 六 日.
            mWeekViews.get(c).setText(WEEK_NAMES[(month.getFirstDayOfWeek() - 1 + c) % 7]);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // SCMonth's month is 1-based, while Calendar's is 0-based.
        calendar.set(month.getYear(), month.getMonth() - 1, 1);
        // This counts the leading cells from the previous month. March 2024 starts on a Friday
        // (6); with firstDayOfWeek 2 that is (6-2+7)%7 = 4 days, so the grid starts on 26
        // February. The +7 keeps the result non-negative when the 1st falls before firstDayOfWeek.
        int lead = (calendar.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -lead);
        mDays.clear();
        // 42 cells always cover the lead (at most 6) plus up to 31 days; the remaining cells go to
        // the next month.
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            mDays.add(new FullDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        refresh();
    }

    public int getYear() {
        return mMonth.getYear();
    }

    public int getMonth() {
        return mMonth.getMonth();
    }

    public void clearSelectedDays() {
        mSelectedDays.clear();
        refresh();
    }

    public void addSelectedDay(FullDay day) {
        mSelectedDays.add(day);
        refresh();
    }

    public List<FullDay> getSelectedDays() {
        return mSelectedDays;
    }

    public void setMonthDayClickListener(OnMonthDayClickListener listener) {
        mListener = listener;
    }

    private void refresh() {
        // There is nothing to style before the first setSCMonth, since getYear and getMonth read
        // mMonth.
        if (mMonth == null) {
            return;
        }
        for (int i = 0; i < mDays.size(); i++) {
            FullDay day = mDays.get(i);
            DayViewHolder holder = mHolders.get(i);
            if (SCDateUtils.isPrevMonthDay(getYear(), getMonth(), day.getYear(), day.getMonth())) {
                holder.setPrevMonthDayText(day);
            } else if (SCDateUtils.isNextMonthDay(getYear(), getMonth(), day.getYear(), day.getMonth())) {
                holder.setNextMonthDayText(day);
            } else {
                // Only days of the shown month can look selected; a selected day that appears in
                // the grey leading or trailing cells is drawn unselected.
                holder.setCurrentMonthDayText(day, mSelectedDays.contains(day));
            }
        }
    }

    public interface OnMonthDayClickListener {
        void onMonthDayClick(FullDay day);
    }

    /**
     * One day cell: the day number, a blue circle behind a selected day, grey for other months.
     */
    private static class TextDayViewHolder extends DayViewHolder {

        private final TextView textView;
        private final GradientDrawable selectedBg = new GradientDrawable();

        TextDayViewHolder(TextView view) {
            super(view);
            textView = view;
            selectedBg.setShape(GradientDrawable.OVAL);
            selectedBg.setColor(SELECTED_COLOR);
        }

        @Override
        public void setCurrentMonthDayText(FullDay fullDay, boolean select) {
            textView.setText(String.valueOf(fullDay.getDay()));
            textView.setTextColor(select ? Color.WHITE : TEXT_COLOR);
            // The background is set every time, including clearing it, because cells are restyled
            // in place on each month change and selection change.
            textView.setBackground(select ? selectedBg : null);
        }

        @Override
        public void setPrevMonthDayText(FullDay fullDay) {
            setOtherMonthDayText(fullDay);
        }

        @Override
        public void setNextMonthDayText(FullDay fullDay) {
            setOtherMonthDayText(fullDay);
        }

        private void setOtherMonthDayText(FullDay fullDay) {
            textView.setText(String.valueOf(fullDay.getDay()));
            textView.setTextColor(OTHER_MONTH_COLOR);
            textView.setBackground(null);
        }
    }
}
