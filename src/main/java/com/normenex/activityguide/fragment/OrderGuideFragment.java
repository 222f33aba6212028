/*
 * Shows a four-tab order list driven by a ViewPager and reopens the tab whose index is saved in
 * user preferences. init builds the adapter, links the TabLayout to the pager, keeps references to
 * the tabs and draws dividers between them. load runs on every resume and selects the saved tab.
 */
package com.normenex.activityguide.fragment;

import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.normenex.adapter.OrderGuiderAdapter;
import com.selviro.ly.R;
import com.selviro.ly.fragment.base.BaseFragment;
import com.selviro.ly.shared.SharePreferenceUser;

public class OrderGuideFragment extends BaseFragment {


    @ViewInject(R.id.tabLayout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;

    private OrderGuiderAdapter mOrderAdapter;

    private Tab preOrderTab;//待预订的tab
    private Tab orderedTab;//已预定的
    private Tab orderingTab;//服务中的
    private Tab orderFinishTab;//交易完成的

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order_guide;
    }

    @Override
    protected void init() {
        mOrderAdapter=new OrderGuiderAdapter(getContext(),getFragmentManager());
        mViewPager.setAdapter(mOrderAdapter);
        // setupWithViewPager creates one tab per adapter page, so the getTabAt calls below must
        // come after it.
        mTabLayout.setupWithViewPager(mViewPager);
        // getTabAt returns null for an index past the last page, so these four fields assume the
        // adapter has at least four pages.
        preOrderTab=mTabLayout.getTabAt(0);
        orderedTab=mTabLayout.getTabAt(1);
        orderingTab=mTabLayout.getTabAt(2);
        orderFinishTab=mTabLayout.getTabAt(3);
        // The first child of a TabLayout is the LinearLayout that holds the tab views, so its
        // divider settings put a line between adjacent tabs.
        LinearLayout tabOrderLyt= (LinearLayout) mTabLayout.getChildAt(0);
        tabOrderLyt.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabOrderLyt.setDividerDrawable(ContextCompat.getDrawable(getContext(),R.drawable.layout_divider_vertical));
        // Divider padding is in pixels, not dp.
        tabOrderLyt.setDividerPadding(25);
    }

    @Override
    public void onResume() {
        // Reading the tab on each resume lets a value saved elsewhere while this screen was hidden
        // take effect when it returns.
        load();
        super.onResume();
    }

    public void load(){
        int tabId=SharePreferenceUser.readGuideContentTabId(getContext());
                // Stored ids 0 to 3 map to the tabs in order; any other value, for example -1 or
                // 7, falls back to the first tab.
                switch (tabId){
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
