/*
 * Builds its whole layout in code: a bar with the cancel and confirm texts above three equal-width
 * WheelViews. The wheels hold 0-based indexes: the year wheel into startYear..endYear, the month
 * and day wheels into 1..12 and 1..N, so every read adds startYear or 1 back. Any change of year
 * or month rebuilds the day adapter from that month's real length. The year adapter is only
 * installed by the showAtLocation that takes a date, so setRange must come before it.
 */
package com.selviro.ly.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selviro.ly.widget.lib.OnWheelChangedListener;
import com.selviro.ly.widget.lib.WheelAdapter;
import com.selviro.ly.widget.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: a bottom popup with a "取消 / 确定" bar over year, month and day wheels. The day
 * wheel follows the days of the chosen month (29 for February 2024). 确定 reports the chosen date
 * (time 00:00) to the listener, which dismisses the popup itself; 取消 dismisses it.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * 选择模式: which wheels are shown.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private int startYear = 1900;
    private int endYear = 2100;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final View btnSubmit;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);

        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout top = new FrameLayout(context);
        top.setBackgroundColor(0xfff5f5f5);
        TextView btnCancel = new TextView(context);
        btnCancel.setText("取消");
        btnCancel.setPadding(padding, padding, padding, padding);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        top.addView(btnCancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextColor(0xff69a4e8);
        submit.setPadding(padding, padding, padding, padding);
        submit.setOnClickListener(this);
        btnSubmit = submit;
        top.addView(submit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(top);

        LinearLayout wheels = new LinearLayout(context);
        wvYear = new WheelView(context);
        wvYear.setLabel("年");
        wvMonth = new WheelView(context);
        wvMonth.setLabel("月");
        wvMonth.setCyclic(true);
        // The month adapter is fixed, so month index 0..11 matches Calendar.MONTH directly.
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        wvDay = new WheelView(context);
        wvDay.setLabel("日");
        wvDay.setCyclic(true);
        wheels.addView(wvYear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wvMonth, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wvDay, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);

        // This listener is shared by the year and month wheels, because changing either one can
        // change the month's length (February in a leap year, or 30 against 31 days).
        OnWheelChangedListener monthDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(monthDays);
        wvMonth.addChangingListener(monthDays);
        setContentView(root);
    }

    /**
     * 设置可以选择的年份范围, both ends included.
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /**
     * Opens the popup with the wheels on the given date.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        // Example: 2024 with startYear 1900 gives index 124.
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day adapter is rebuilt for the new year and month before the day is set, so a 31st
        // lands on a wheel that has 31 items.
        updateDays();
        // DAY_OF_MONTH is 1-based and the wheel index is 0-based.
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm text reports a date. Dismissing is left to the listener, so with no
        // listener set a tap does nothing.
        if (v == btnSubmit && timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so the reported date is 00:00:00.000 in the default
            // time zone.
            calendar.clear();
            // Example: year index 124 with startYear 1900, month index 1 and day index 28 give 29
            // February 2024.
            calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1);
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Reads the year and month from the wheels, so the year adapter must already be set.
     * getActualMaximum on the 1st of the month gives 28..31; for example, February 2023 gives 28.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        wvDay.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * The numbers min..max as wheel items.
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private final int min;
        private final int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // The count includes both ends: 1900..2100 gives 201 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.valueOf(min + index);
        }

        @Override
        public int getMaximumLength() {
            // This is the length of max's text, 4 for 2100; for non-negative ranges that is the
            // longest item.
            return String.valueOf(max).length();
        }
    }
}
