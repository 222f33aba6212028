/*
 * Builds a calendar of twelve months starting with the current one, lets the user mark a start and
 * end day, and returns both as display text and as yyyy-MM-dd. init creates every day cell through
 * addMonth; only today and later days get a click listener and join dayViews. Each tap goes
 * through onDayClick, which updates startDay and endDay, and refresh then recolours every
 * selectable cell from those two fields. All day Calendars are midnight clones of one instance,
 * which is what lets refresh compare them with equals.
 */
package com.normenex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 选择出行日期：从本月起 12 个月的日历，先点开始日期，再点结束日期。
 * 确定后以结果码 10010 返回 START_DATE / STOP_DATE（显示用，如 "3月5日"）和
 * START_DATE_STR / STOP_DATE_STR（"yyyy-MM-dd"）。只选了开始日期时，STOP_* 为空，调用方按一天处理。
 * Days before today cannot be picked; tapping a day before the chosen start starts over.
 */
public class MonthTimeActivity extends BaseActivity {
    private static final int MONTH_COUNT = 12;
    private static final int COLOR_RANGE = Color.parseColor("#BBDEFB");
    private static final int COLOR_EDGE = Color.parseColor("#2196F3");

    @ViewInject(R.id.month_time_container)
    private LinearLayout monthTimeContainer;
    @ViewInject(R.id.month_time_selected_tv)
    private TextView monthTimeSelectedTv;

    private final SimpleDateFormat strFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat showFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
    /**
     * 所有可选日期的 View（tag 为当天 0 点的 Calendar）
     */
    private final List<TextView> dayViews = new ArrayList<>();
    /**
     * Both are null until the first tap; endDay stays null while only a start is chosen and is
     * never before startDay.
     */
    private Calendar startDay;
    private Calendar endDay;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_month_time;
    }

    @Override
    protected void init() {
        // Time fields are zeroed so that dates compare by day alone; otherwise today's midnight
        // cell would count as before today and be greyed out.
        Calendar today = Calendar.getInstance();
        clearTime(today);
        Calendar month = (Calendar) today.clone();
        // Stepping from day 1 stops month.add from clamping the day, e.g. when moving from the
        // 31st into a shorter month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < MONTH_COUNT; i++) {
            addMonth(month, today);
            month.add(Calendar.MONTH, 1);
        }
    }

    /**
     * 一个月：标题和按星期排列的日期
     */
    private void addMonth(Calendar month, Calendar today) {
        int pad = dp(8);
        TextView title = new TextView(this);
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, pad);
        monthTimeContainer.addView(title);

        Calendar day = (Calendar) month.clone();
        // Blank cells before day 1 put Sunday in the first column: a month starting on Wednesday
        // (DAY_OF_WEEK 4) gets offset 3.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // A new row starts every 7 cells; a 31-day month with offset 6 has 37 cells, so six rows.
        // The last row holds two cells that still take one-seventh of the width each because of
        // weightSum 7.
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(7);
                monthTimeContainer.addView(row);
            }
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            if (cell >= offset) {
                // Each cell gets its own clone, so its listener and tag keep a fixed day while the
                // loop continues.
                final Calendar date = (Calendar) day.clone();
                date.set(Calendar.DAY_OF_MONTH, cell - offset + 1);
                tv.setText(String.valueOf(cell - offset + 1));
                tv.setTag(date);
                // Past days stay grey, unclickable and out of dayViews, so refresh never recolours
                // them.
                if (date.before(today)) {
                    tv.setTextColor(Color.LTGRAY);
                } else {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayClick(date);
                        }
                    });
                    dayViews.add(tv);
                }
            }
            row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onDayClick(Calendar date) {
        // Starts over when nothing is chosen, a full range already exists, or the tap is before
        // the start. E.g. with the 5th as start, tapping the 3rd makes it the new start, then
        // tapping the 10th sets the end. Tapping the start day itself sets an end equal to it.
        if (startDay == null || endDay != null || date.before(startDay)) {
            startDay = date;
            endDay = null;
        } else {
            endDay = date;
        }
        refresh();
    }

    private void refresh() {
        for (TextView tv : dayViews) {
            Calendar date = (Calendar) tv.getTag();
            boolean edge = date.equals(startDay) || date.equals(endDay);
            // Range days lie strictly between the edges; the edges get the darker colour and white
            // text instead.
            boolean inRange = endDay != null && date.after(startDay) && date.before(endDay);
            tv.setBackgroundColor(edge ? COLOR_EDGE : inRange ? COLOR_RANGE : Color.TRANSPARENT);
            tv.setTextColor(edge ? Color.WHITE : Color.BLACK);
        }
        if (startDay == null) {
            monthTimeSelectedTv.setText("请选择开始日期");
        } else if (endDay == null) {
            monthTimeSelectedTv.setText(showFormat.format(startDay.getTime()) + " - 请选择结束日期");
        } else {
            monthTimeSelectedTv.setText(showFormat.format(startDay.getTime()) + " - " + showFormat.format(endDay.getTime()));
        }
    }

    @OnClick(R.id.month_time_ok_tv)
    private void okClick(View v) {
        if (startDay == null) {
            monthTimeSelectedTv.setText("请选择开始日期");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("START_DATE", showFormat.format(startDay.getTime()));
        intent.putExtra("START_DATE_STR", strFormat.format(startDay.getTime()));
        intent.putExtra("STOP_DATE", endDay == null ? "" : showFormat.format(endDay.getTime()));
        intent.putExtra("STOP_DATE_STR", endDay == null ? "" : strFormat.format(endDay.getTime()));
        // Callers must check for result code 10010, not RESULT_OK.
        setResult(10010, intent);
        finish();
    }

    @OnClick(R.id.month_time_back_tv)
    private void backClick(View v) {
        finish();
    }

    /**
     * Zeroes only the time fields, leaving the date and time zone as they were.
     */
    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private int dp(int value) {
        // Converts dp to pixels with the current display density and truncates, e.g. 8 dp at
        // density 2 gives 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
