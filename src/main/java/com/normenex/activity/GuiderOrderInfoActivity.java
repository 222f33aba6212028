/*
 * Shows the user's guide orders as four tabs over a ViewPager filled by OrderGuiderAdapter,
 * opening on a tab picked from the id stored in SharePreferenceUser. setupWithViewPager must run
 * before the getTabAt calls, because it creates the tabs from the adapter's pages. The tab strip's
 * inner LinearLayout then gets vertical dividers between the tabs.
 */
package com.normenex.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.OrderGuiderAdapter;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.shared.SharePreferenceUser;

/**
 * 我的导游订单
 */
public class GuiderOrderInfoActivity extends BaseActivity {

    private TabLayout.Tab preOrderTab, orderedTab, orderingTab, orderFinishTab;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private OrderGuiderAdapter mOrderAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guider_order_info;
    }

    @Override
    protected void init() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mOrderAdapter = new OrderGuiderAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mOrderAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(mViewPager);
        // getTabAt returns null for an index with no tab, so the select() calls below need the
        // adapter to supply at least four pages.
        preOrderTab = mTabLayout.getTabAt(0);
        orderedTab = mTabLayout.getTabAt(1);
        orderingTab = mTabLayout.getTabAt(2);
        orderFinishTab = mTabLayout.getTabAt(3);
        // The TabLayout's first child is the strip holding the tab views, which is where the
        // dividers go.
        LinearLayout tabOrderLyt = (LinearLayout) mTabLayout.getChildAt(0);
        //设置分割线的样式
        tabOrderLyt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        //设置分割线的Drawable
        tabOrderLyt.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        //设置分割线间的padding
        tabOrderLyt.setDividerPadding(25);


        final int id = SharePreferenceUser.readCurrentTabId(this);

        // The stored id chooses the starting tab; any id outside 0 to 3 opens the fourth tab.
        switch (id) {
            case 0:
                preOrderTab.select();
                break;
            case 1:
                orderedTab.select();
                break;
            case 2:
                preOrderTab.select();
                break;
            case 3:
                orderingTab.select();
                break;
            default:
                orderFinishTab.select();
                break;
        }

    }

    @OnClick(R.id.history_back_btn)
    private void backClick(View v) {
        finish();
    }
}
