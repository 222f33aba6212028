// Working replacement of RollViewPager (com.jude.rollviewpager), not the real library.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

/**
 * Working replacement of RollViewPager's banner (not the real library): a ViewPager over a
 * {@link LoopPagerAdapter} that loops round its real items, turns to the next page every
 * {@link #PLAY_DELAY} ms while it has more than one item (until pause(), and not while touched),
 * and shows a dot hint view at the bottom.
 */
public class RollPagerView extends FrameLayout {

    public static final int PLAY_DELAY = 3000;

    private final ViewPager viewPager;
    private ColorPointHintView hintView;
    private LoopPagerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int animationDuration = -1;
    private boolean paused;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, PLAY_DELAY);
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null && adapter != null && adapter.getRealCount() > 0) {
                    hintView.setCurrent(position % adapter.getRealCount());
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Duration in ms of the scroll from one page to the next. */
    public void setAnimationDurtion(int duration) {
        animationDuration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, animationDuration);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(hintView, lp);
        if (adapter != null) {
            hintView.initView(adapter.getRealCount());
        }
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        paused = false;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Stops the auto play. */
    public void pause() {
        paused = true;
        removeCallbacks(playNext);
    }

    /** Called by LoopPagerAdapter when a page without its own click handler is tapped. */
    public void performItemClick(int realPosition) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(realPosition);
        }
    }

    /** Back to the first real item in the middle of the loop, hint rebuilt, auto play restarted. */
    private void reset() {
        int real = adapter.getRealCount();
        if (real > 1) {
            viewPager.setCurrentItem(real * (LoopPagerAdapter.LOOPS / 2), false);
        }
        if (hintView != null) {
            hintView.initView(real);
        }
        play();
    }

    private void play() {
        removeCallbacks(playNext);
        if (!paused && adapter != null && adapter.getRealCount() > 1) {
            postDelayed(playNext, PLAY_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(playNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            play();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            play();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }
}
