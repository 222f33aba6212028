/*
 * Lets the user pick a birth date and returns an age derived from it. init shows today's year,
 * month and day as the starting values. The date dialog overwrites mYear, mMonth and mDay and
 * keeps mDate for reopening. Submit formats these values into result extras and finishes with code
 * 104.
 */
package com.normenex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.util.TimeUtil;
import com.ys.module.title.TitleBar;
import com.ys.module.utils.CustomDialog;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * 修改年龄的类
 */
public class AlterAgeActivity extends BaseActivity {

    @ViewInject(R.id.update_age_year_tv)
    private TextView mYearTv;

    @ViewInject(R.id.update_age_month_tv)
    private TextView mMonthTv;

    @ViewInject(R.id.update_age_day_tv)
    private TextView mDayTv;

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;

    /**
     * Month is 1-based here (1 to 12), unlike Calendar.MONTH.
     */
    private int mYear, mMonth, mDay;

    /**
     * Null until the first pick; afterwards it holds the picked date and is passed to the dialog
     * each time it opens.
     */
    Date mDate;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_update_my_age;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.alter_age_text);
        Calendar mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH) + 1;
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        mYearTv.setText(String.valueOf(mYear));
        mMonthTv.setText(String.valueOf(mMonth));
        mDayTv.setText(String.valueOf(mDay));

    }

    @OnClick(R.id.update_age_birthday_ly)
    private void chooseBirthdayOnClick(View view) {
        CustomDialog.showYearMonthDayDialog(this, mDate, new CustomDialog.LongCallBack() {
            @Override
            public void passValue(String year, String month, String day) {
                mYear = Integer.parseInt(year);
                mMonth = Integer.parseInt(month);
                mDay = Integer.parseInt(day);

                mYearTv.setText(String.valueOf(mYear));
                mMonthTv.setText(String.valueOf(mMonth));
                mDayTv.setText(String.valueOf(mDay));
                Calendar mCalendar = Calendar.getInstance();

                // Calendar months are 0-based, so one is subtracted again before setting.
                mCalendar.set(mYear, mMonth - 1, mDay);
                mDate = mCalendar.getTime();
            }
        });
    }

    @OnClick(R.id.update_age_sumbit)
    private void updateAgeSumbitOnClick(View view) {
        returnAgeResult();
    }

    /**
     * 点击提交要做的事情
     */
    private void returnAgeResult() {
        String mYearStr = String.valueOf(mYear);
        String mMonthStr;
        String mDayStr;
        // Month and day are zero-padded to two digits so that FETCH_DATE is year, MM, dd. Month 3
        // and day 7 give a string ending in "0307".
        if (mMonth < 10) {
            mMonthStr = "0" + mMonth;
        } else {
            mMonthStr = String.valueOf(mMonth);
        }

        if (mDay < 10) {
            mDayStr = "0" + mDay;
        } else {
            mDayStr = String.valueOf(mDay);
        }
        TimeUtil timeUtil = new TimeUtil();
        int endYear = timeUtil.getNowYear();
        // Age is the difference of the years only, ignoring month and day. A birth year 30 below
        // the current year gives "30" even if the birthday has not come yet this year.
        String result = String.valueOf(endYear - Integer.parseInt(mYearStr));
        Intent intent = new Intent();
        intent.putExtra("FETCH_RESULT", result);//修改后保存的值
        intent.putExtra("FETCH_DATE", mYearStr + mMonthStr + mDayStr);//修改后保存的值
        // The caller must match result code 104 to read FETCH_RESULT and FETCH_DATE.
        setResult(104, intent);
        finish();
    }
}
