/*
 * Reuses OrderUserAdapter's paging but supplies guide-side pages and titles: each position creates
 * a new GuiderPreOrderFragment with the guide flag true.
 */
package com.normenex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.normenex.activity.fragment.GuiderPreOrderFragment;

/**
 * 导游端的订单页：OrderUserAdapter 的四个页，每页为 GuiderPreOrderFragment.newInstance(position, true)，
 * 标题为导游的订单阶段（待接单 1、已接单 2/3/9、进行中 9、已完成 5/7/8）。
 */
public class OrderGuiderAdapter extends OrderUserAdapter {
    private String[] mTitles = new String[]{"待接单",
            "已接单",
            "进行中",
            "已完成"};

    public OrderGuiderAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuiderPreOrderFragment.newInstance(position, true);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the four titles directly, so position must be 0 to 3.
        return mTitles[position];
    }
}
