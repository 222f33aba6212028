/*
 * Shows a three-page swipeable guide, with each page its own fragment held in fragmentList and
 * served by a FragmentPagerAdapter. The navigation bar is made translucent on Android 4.4 and
 * later. A page-change listener is attached, but it does nothing on any event.
 */
package com.selviro.ly.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.ly.R;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.fragment.GuideOneFragment;
import com.selviro.ly.fragment.GuideThreeFragment;
import com.selviro.ly.fragment.GuideTwoFragment;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity {
    @ViewInject(R.id.welcome_viewpager)
    private ViewPager viewPager;
    private GuideOneFragment oneFragment;
    private GuideTwoFragment twoFragment;
    private GuideThreeFragment  threeFragment;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected int setLayoutId() {
        // The window flag is applied as a side effect of supplying the layout id.
        setHideVirtualKey(getWindow());
        return R.layout.activity_guide_page;
    }

    /**
     * 设置导航栏半透明
     *
     * @param window 窗口
     */
    public void setHideVirtualKey(Window window) {
        // FLAG_TRANSLUCENT_NAVIGATION exists from API 19 (KITKAT), so older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //导航栏半透明
            window.setFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    @Override
    protected void init() {
        fragmentList=new ArrayList<>();
        oneFragment=new GuideOneFragment();
        twoFragment=new GuideTwoFragment();
        threeFragment=new GuideThreeFragment();
        // Add order sets page order: position 0 is the first guide and position 2 the third.
        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);
        fragmentList.add(threeFragment);
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(mOnPagerListener);
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 through getCount() - 1, so get stays within the
            // three fragments.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are just the page index as text, e.g. "0", "1", "2".
            return position + "";
        }
    }
    private ViewPager.OnPageChangeListener mOnPagerListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {



        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
