/*
 * Draws a custom picker. The adapter supplies the item strings, currentItem names the item drawn
 * in the middle band, and offset holds the part of a drag not yet turned into steps. onTouchEvent
 * converts drag distance into setCurrentItem steps, setCurrentItem wraps or rejects indexes and
 * tells the listeners, and onDraw paints the rows around currentItem shifted by offset. An adapter
 * must be set before setCurrentItem, which reads its count.
 */
package com.selviro.ly.widget.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows five items of a WheelAdapter with the current one in the middle band, followed by
 * the label (e.g. "年"). Dragging up or down moves the current item one step per item height;
 * lifting the finger snaps to the item in the middle. Each change of the current item is
 * reported to the changing listeners. A cyclic wheel wraps around at both ends.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER_COLOR = 0xff333333;
    private static final int ITEM_COLOR = 0xffaaaaaa;
    private static final int LINE_COLOR = 0xffdddddd;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label = "";
    /** Drag distance not yet turned into item steps; positive moves the items down. */
    private float offset;
    private float lastY;
    /**
     * Row height is 36dp converted to pixels once; measuring, drawing and drag stepping all use
     * it.
     */
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter (fewer days in the month) keeps the last item.
        if (currentItem >= adapter.getItemsCount()) {
            // This clamp does not go through setCurrentItem, so the changing listeners are not
            // told of it.
            currentItem = adapter.getItemsCount() - 1;
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        if (cyclic) {
            // The double modulo keeps negative values in range: with 12 items, -1 becomes 11 and
            // 13 becomes 1.
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = (adapter == null ? 0 : adapter.getMaximumLength()) + label.length();
        // The width fits the longest item plus the label at the width of one digit each, with one
        // row height of spare room; the height is five rows.
        int width = (int) (paint.measureText("0") * chars) + itemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(LINE_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // ascent is negative, so this value is the height of the text's middle above the baseline,
        // given as a negative number. Subtracting it moves the baseline down so the middle sits on
        // the row centre.
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        // Runs from -3 to 3, one row beyond each visible edge, so rows that slide in during a drag
        // are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0) {
                text += label;
            }
            paint.setColor(i == 0 ? CENTER_COLOR : ITEM_COLOR);
            canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + offset - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over a vertical drag that started on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each half item dragged past the middle steps to the neighbouring item.
                while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    // Example with 72px rows: dragging down 50px makes offset 50, which is over
                    // 36, so offset becomes -22 and the previous item becomes current. That item
                    // was drawn at -72+50 = -22 from the centre and is now drawn at 0-22, so
                    // nothing jumps.
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At the ends of a non-cyclic wheel neither loop runs, so offset keeps growing and
                // the rows follow the finger past the end until release.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps to the current item by dropping the leftover drag and takes no
                // further step, so a drag under half a row leaves the item unchanged.
                offset = 0;
                invalidate();
                break;
        }
        // Claiming every event, including the down, keeps the move and up events coming to this
        // view.
        return true;
    }
}
