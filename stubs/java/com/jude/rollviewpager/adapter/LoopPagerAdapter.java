// Working replacement of RollViewPager (com.jude.rollviewpager), not the real library.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * Working replacement of RollViewPager's looping adapter (not the real library): with more than
 * one real item the pager gets {@link #LOOPS} copies of them, so it can be swiped (and auto
 * played) round in both directions; subclasses only see real positions.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    public static final int LOOPS = 1000;

    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = position % getRealCount();
        View view = getView(container, realPosition);
        // A page without its own click handler reports taps to the pager's OnItemClickListener.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rollPagerView.performItemClick(realPosition);
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt on every notifyDataSetChanged(), since the items behind them may change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
