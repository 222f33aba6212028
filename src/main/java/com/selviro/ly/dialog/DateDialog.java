/*
 * Shows a bottom-docked month picker as a DialogFragment: a ViewPager with one MonthFragment page
 * per SCMonth from SCDateUtils.generateMonths, plus a title and left and right arrows. Each page
 * reports clicks back through the Protocol methods implemented here. A day pick is accepted only
 * if it is not before today; it then goes to the OnDateDismissListener and the dialog is
 * cancelled. setSelectedByFullDay must run before the view is built, because the starting page and
 * each page's selection are taken from mFullDay at that point.
 */
package com.selviro.ly.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ys.module.toast.ToastTool;
import com.selviro.ly.R;
import com.selviro.ly.fragment.MonthFragment;
import com.selviro.ly.widget.date.FullDay;
import com.selviro.ly.widget.date.Protocol;
import com.selviro.ly.widget.date.SCDateUtils;
import com.selviro.ly.widget.date.SCMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateDialog extends DialogFragment implements Protocol, View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mTextView;
    private View mRootView;
    /**
     * The pager's source list: page i shows months.get(i), so indexes from the pager and from
     * indexOf below match.
     */
    private List<SCMonth> months;
    private OnDateDismissListener mOnDateDismissListener;
    private FullDay mFullDay;

    public DateDialog() {
    }

    public static DateDialog newInstance() {
        return new DateDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations and detached from any old parent
        // first, because a view cannot be added to a second parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_date_layout, container, false);//此处设置layout
        }
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Window mWindow = getDialog().getWindow();
        assert mWindow != null;
        mWindow.setDimAmount(0.3f);//半透明有灰色
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.windowAnimations = R.style.CustomDialogAnimationStyle;//动画
        targetInitDialog(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置对话框位置和宽度
        Window mWindow = getDialog().getWindow();
        assert mWindow != null;
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Docks the dialog to the bottom edge at full screen width.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(lp);
    }

    private void targetInitDialog(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.leftMonth).setOnClickListener(this);
        view.findViewById(R.id.rightMonth).setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mTextView = (TextView) view.findViewById(R.id.title);
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 gives 1 to 12, the form in which SCMonth and FullDay
        // months are compared below.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        // Passes the current year and month as the start and the same month a year later as the
        // end.
        months = SCDateUtils.generateMonths(year, month, year + 1, month, 1);
        // Stays 0, the first generated month, when mFullDay is null or matches none of the
        // generated months.
        int curPosition = 0;
        List<Fragment> fragments = new ArrayList<>(months.size());
        for (int i = 0; i < months.size(); i++) {
            SCMonth mScMonth = months.get(i);
            if (mFullDay != null && mFullDay.getYear() == mScMonth.getYear() && mFullDay.getMonth() == mScMonth.getMonth())
                curPosition = i;
            fragments.add(MonthFragment.newInstance(mScMonth, this, mFullDay));
        }
        mViewPager.setAdapter(new MonthFragmentAdapter(getChildFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SCMonth mSCMonth = months.get(position);
                // Title as year then two-digit month: month 3 gives "03", while month 11 stays
                // "11".
                mTextView.setText(String.format("%s年%s月", mSCMonth.getYear(), mSCMonth.getMonth() < 10 ? "0" + mSCMonth.getMonth() : mSCMonth.getMonth()));
                assert getView() != null;
                // Hides the left arrow on the first month and the right arrow on the last; a
                // middle page shows both.
                if (position == 0) {
                    getView().findViewById(R.id.leftMonth).setVisibility(View.INVISIBLE);
                } else if (position == months.size() - 1) {
                    getView().findViewById(R.id.rightMonth).setVisibility(View.INVISIBLE);

                } else {
                    getView().findViewById(R.id.leftMonth).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.rightMonth).setVisibility(View.VISIBLE);
                }
            }
        });
        SCMonth mSCMonth = months.get(curPosition);
        mTextView.setText(String.format("%s年%s月", mSCMonth.getYear(), mSCMonth.getMonth() < 10 ? "0" + mSCMonth.getMonth() : mSCMonth.getMonth()));
        mViewPager.setCurrentItem(curPosition);
    }

    @Override
    public void clickNextMonthDay(SCMonth currentMonth) {
        // Finds the page with indexOf on months; at the last month a toast is shown instead of
        // moving.
        int currentIndex = months.indexOf(currentMonth);
        if (currentIndex + 1 < months.size()) {
            mViewPager.setCurrentItem(currentIndex + 1, true);
        } else {
            Toast.makeText(getContext(), "the end month", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clickPrevMonthDay(SCMonth currentMonth) {
        int currentIndex = months.indexOf(currentMonth);
        if (currentIndex - 1 >= 0) {
            mViewPager.setCurrentItem(currentIndex - 1, true);
        } else {
            Toast.makeText(getContext(), "the start month", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void clickMonthDay(SCMonth currentMonth, List<FullDay> selDays) {
        // Only the first selected day is checked and sent; with no listener or no selected days,
        // nothing happens and the dialog stays open.
        if (mOnDateDismissListener != null && selDays.size() > 0) {
            FullDay mFullDay = selDays.get(0);
            Calendar mCalendar = Calendar.getInstance();
            // Calendar months are zero-based, hence the -1. set() moves the chosen day to its last
            // second, so any moment of today still counts as not earlier than now.
            mCalendar.set(mFullDay.getYear(), mFullDay.getMonth() - 1, mFullDay.getDay(), 23, 59, 59);
            Log.e("AAA", mCalendar.getTimeInMillis() + " - " + System.currentTimeMillis());
            // Picking yesterday gives yesterday at 23:59:59, which is earlier than now, so a toast
            // is shown and the dialog stays open; picking today gives a time later today, so the
            // pick passes.
            if (mCalendar.getTimeInMillis() + 1 >= System.currentTimeMillis()) {
                mOnDateDismissListener.onSelected(currentMonth, selDays);
                // Cancelling dismisses the dialog, so onSelected is followed by onDismiss below
                // and the listener's onDismiss.
                getDialog().cancel();
            } else {
                ToastTool.showNormalLong(getContext(), "选择时间不能小于当前时间");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The arrows move one page at a time and do nothing at either end, where onPageSelected
        // has hidden them.
        int curPosition = mViewPager.getCurrentItem();
        switch (view.getId()) {
            case R.id.cancel:
                getDialog().cancel();
                break;
            case R.id.leftMonth:
                if (curPosition - 1 >= 0) {
                    mViewPager.setCurrentItem(curPosition - 1, true);
                }
                break;
            case R.id.rightMonth:
                if (curPosition + 1 < months.size()) {
                    mViewPager.setCurrentItem(curPosition + 1, true);
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards every dismissal, including a cancel and the close after a successful pick, to
        // the listener.
        super.onDismiss(dialog);
        if (mOnDateDismissListener != null) {
            mOnDateDismissListener.onDismiss(dialog);
        }
    }

    public DateDialog setOnDateDismissListener(OnDateDismissListener listener) {
        mOnDateDismissListener = listener;
        return this;
    }

    public DateDialog setSelectedByFullDay(FullDay date) {
        mFullDay = date;
        return this;
    }

    public interface OnDateDismissListener {
        void onDismiss(DialogInterface dialog);

        void onSelected(SCMonth currentMonth, List<FullDay> selDays);
    }

    private class MonthFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Holds its own copy of the page list, so later changes to the caller's list do not change
         * the pager.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public MonthFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments.clear();
            this.fragments.addAll(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
