/*
 * Shows one month in a MonthView and reports day taps to a Protocol. newInstance stores the month
 * and the selected day in the arguments bundle and hands the protocol over directly; init reads
 * them back, selects that one day, and installs a click listener. Taps on days that belong to the
 * previous or next month go to the matching protocol call, while taps inside the month replace the
 * selection and report it through clickMonthDay.
 */
package com.selviro.ly.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.ly.R;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.widget.date.FullDay;
import com.selviro.ly.widget.date.MonthView;
import com.selviro.ly.widget.date.Protocol;
import com.selviro.ly.widget.date.SCDateUtils;
import com.selviro.ly.widget.date.SCMonth;

public class MonthFragment extends BaseFragment {

    @ViewInject(R.id.scMv)
    private MonthView mMonthView;

    /**
     * Set through setProtocol instead of the arguments bundle, so a fragment rebuilt from its
     * arguments alone has none; each use checks for null.
     */
    private Protocol mProtocol;

    public static Fragment newInstance(final SCMonth month, Protocol protocol, FullDay selDate) {
        MonthFragment sp = new MonthFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("month", month);
        bundle.putParcelable("fullDay", selDate);
        sp.setArguments(bundle);
        sp.setProtocol(protocol);
        return sp;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_month_layout;
    }

    @Override
    protected void init() {


        SCMonth month = (SCMonth) getArguments().getParcelable("month");
        FullDay mFullDay = (FullDay) getArguments().getParcelable("fullDay");

        mMonthView.setSCMonth(month);
        // Clearing first leaves exactly one selected day, the one passed to newInstance.
        mMonthView.clearSelectedDays();
        mMonthView.addSelectedDay(mFullDay);

        mMonthView.setMonthDayClickListener(new MonthView.OnMonthDayClickListener() {
            @Override
            public void onMonthDayClick(FullDay day) {
                if (mProtocol != null) {
                    if (SCDateUtils.isPrevMonthDay(mMonthView.getYear(), mMonthView.getMonth(), day.getYear(), day.getMonth())) {
                        mProtocol.clickPrevMonthDay(month);
                    } else if (SCDateUtils.isNextMonthDay(mMonthView.getYear(), mMonthView.getMonth(), day.getYear(), day.getMonth())) {
                        mProtocol.clickNextMonthDay(month);
                    } else {
                        // Replaces rather than adds, so the selection handed to clickMonthDay
                        // holds only the tapped day.
                        mMonthView.clearSelectedDays();
                        mMonthView.addSelectedDay(day);

                        mProtocol.clickMonthDay(month, mMonthView.getSelectedDays());
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setProtocol(Protocol protocol) {
        mProtocol = protocol;
    }

    private void clickNextMonthDay(SCMonth month) {
    }

    private void clickPrevMonthDay(SCMonth month) {
        if (mProtocol != null) {
            mProtocol.clickPrevMonthDay(month);
        }
    }
}
