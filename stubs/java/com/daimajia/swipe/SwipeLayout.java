// Working replacement of daimajia SwipeLayout (com.daimajia.swipe), not the real library.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement of daimajia's SwipeLayout (not the real library): a row whose first child
 * is the bottom view (the buttons), laid at the right edge, and whose last child is the surface
 * view. Dragging the surface left, or open(), slides it aside by the bottom view's width and
 * shows the bottom view; dragging back, or close(), covers it again. Listeners hear
 * onStartOpen when a closed row starts opening, onOpen once it is fully open and onClose once
 * it is closed again.
 */
public class SwipeLayout extends FrameLayout {

    private static final int ANIMATION_DURATION = 200;

    private enum Status {
        CLOSE, MIDDLE, OPEN
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> onLayoutListeners = new ArrayList<>();
    private final int touchSlop;
    private Status status = Status.CLOSE;
    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        onLayoutListeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void open(boolean smooth) {
        open(smooth, true);
    }

    public void open(boolean smooth, final boolean notify) {
        if (status == Status.OPEN) {
            return;
        }
        if (notify && status == Status.CLOSE) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartOpen(this);
            }
        }
        status = Status.OPEN;
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setVisibility(VISIBLE);
        }
        slideTo(-dragDistance(), smooth, new Runnable() {
            @Override
            public void run() {
                if (notify) {
                    for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                        listener.onOpen(SwipeLayout.this);
                    }
                }
            }
        });
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, final boolean notify) {
        if (status == Status.CLOSE) {
            return;
        }
        status = Status.CLOSE;
        slideTo(0, smooth, new Runnable() {
            @Override
            public void run() {
                View bottom = getBottomView();
                if (bottom != null) {
                    bottom.setVisibility(INVISIBLE);
                }
                if (notify) {
                    for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                        listener.onClose(SwipeLayout.this);
                    }
                }
            }
        });
    }

    /** The child that slides: the last one, or null with fewer than two children. */
    private View getSurfaceView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    /** The child the surface uncovers: the first one, or null with fewer than two children. */
    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int dragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    /**
     * Moves the surface by translationX, so its left edge stays put; the real layout moves the
     * view itself.
     */
    private void slideTo(float translation, boolean smooth, Runnable end) {
        View surface = getSurfaceView();
        if (surface == null) {
            end.run();
            return;
        }
        surface.animate().cancel();
        if (smooth) {
            surface.animate().translationX(translation).setDuration(ANIMATION_DURATION).withEndAction(end);
        } else {
            surface.setTranslationX(translation);
            end.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Always lays the bottom view at the right edge, uncovered by pulling; the real layout
        // also offers left, top and bottom edges and a lay-down mode.
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int r = getWidth() - getPaddingRight();
            bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
            bottomView.setVisibility(status == Status.CLOSE && !dragging ? INVISIBLE : VISIBLE);
            if (!dragging) {
                getSurfaceView().setTranslationX(status == Status.OPEN ? -dragDistance() : 0);
            }
        }
        for (OnLayout listener : new ArrayList<>(onLayoutListeners)) {
            listener.onLayout(this);
        }
    }

    private boolean canSwipe() {
        return swipeEnabled && getSurfaceView() != null && dragDistance() > 0;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void startDrag() {
        dragging = true;
        startTranslation = getSurfaceView().getTranslationX();
        getSurfaceView().animate().cancel();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        getBottomView().setVisibility(VISIBLE);
        if (status == Status.CLOSE) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onStartOpen(this);
            }
        }
        status = Status.MIDDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag();
                    // The press turned into a drag, so it must not end as a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    float t = startTranslation + ev.getX() - downX;
                    getSurfaceView().setTranslationX(Math.max(-dragDistance(), Math.min(0, t)));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settles on position alone, past half the bottom width; the real layout also
                    // weighs the release velocity.
                    if (getSurfaceView().getTranslationX() < -dragDistance() / 2f) {
                        open(true);
                    } else {
                        close(true, true);
                    }
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Carries three events only; the real listener also has onStartClose, onUpdate and
     * onHandRelease, which are never reported here.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }
}
