/*
 * Shows the user's orders in four tabs backed by a ViewPager and reselects the saved tab on every
 * resume. init wires the adapter and TabLayout, keeps a reference to each tab and draws dividers
 * between them. load reads the stored tab index and selects the matching tab.
 */
package com.normenex.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.normenex.adapter.OrderUserAdapter;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.shared.SharePreferenceUser;

public class UserOrderInfoActivity extends BaseActivity {

    private TabLayout.Tab preOrderTab;      // 待预订
    private TabLayout.Tab orderedTab;      // 已预订
    private TabLayout.Tab orderingTab;   // 预订中
    private TabLayout.Tab orderFinishTab;   // 预订结束
    private OrderUserAdapter mOrderAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_user_order_info;
    }

    @Override
    protected void init() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mOrderAdapter = new OrderUserAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mOrderAdapter);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tabs are fetched after this call because setupWithViewPager creates them from the
        // adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);

        preOrderTab = mTabLayout.getTabAt(0);
        orderedTab = mTabLayout.getTabAt(1);
        orderingTab = mTabLayout.getTabAt(2);
        orderFinishTab = mTabLayout.getTabAt(3);

        //设置分割线
        LinearLayout tabOrderLyt = (LinearLayout) mTabLayout.getChildAt(0);
        tabOrderLyt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabOrderLyt.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        // Padding is in pixels, inset at the divider's two ends.
        tabOrderLyt.setDividerPadding(25);
    }

    @OnClick(R.id.user_order_info_back)
    private void backClick(View view) {

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from another screen restores the saved tab.
        load();
    }

    /**
     * 选中保存的当前标签页
     */
    public void load() {
        int id = SharePreferenceUser.readCurrentTabId(this);
        // Indexes 0 to 3 pick the matching tab; any other stored value, e.g. 7, falls back to the
        // first tab.
        switch (id) {
            case 0:
                preOrderTab.select();
                break;
            case 1:
                orderedTab.select();
                break;
            case 2:
                orderingTab.select();
                break;
            case 3:
                orderFinishTab.select();
                break;
            default:
                preOrderTab.select();
                break;
        }
    }

}
