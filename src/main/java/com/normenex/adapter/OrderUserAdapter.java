/*
 * Supplies four order tabs to a ViewPager, each page a GuiderPreOrderFragment built from the tab
 * index and false, with titles from mTitles.
 */
package com.normenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.normenex.activity.fragment.GuiderPreOrderFragment;

public class OrderUserAdapter extends FragmentPagerAdapter {
    /**
     * The array length sets the page count, so the order must match each fragment's index: 0 all,
     * 1 in progress, 2 to review, 3 done.
     */
    private String[] mTitles = new String[]{"全部",
            "进行中",
            "待评价",
            "已完成"};

    public OrderUserAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuiderPreOrderFragment.newInstance(position, false);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }


}
