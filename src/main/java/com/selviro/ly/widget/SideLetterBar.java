/*
 * Draws a column of letters, each given an equal slice of the view's height, and turns the
 * finger's height into an index into that array. The chosen letter is drawn in blue, reported once
 * per change and shown in the overlay TextView; lifting or cancelling the touch clears it.
 * Subclasses pass their own letter array through the protected constructor.
 */
package com.selviro.ly.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条. Shows the section letters of the city lists top to bottom (those
 * PinyinUtils.getFirstLetter gives). Touching or sliding over a letter reports it and shows it in
 * the overlay; lifting the finger hides the overlay.
 */
public class SideLetterBar extends View {

    private static final String[] CITY_LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int TEXT_COLOR = 0xff8c8c8c;
    private static final int CHOSEN_COLOR = 0xff69a4e8;

    private final String[] letters;
    /**
     * Index of the highlighted letter, or -1 when none is touched. It also stops repeated reports
     * while the finger stays within one slot.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, CITY_LETTERS);
    }

    protected SideLetterBar(Context context, AttributeSet attrs, String[] letters) {
        super(context, attrs);
        this.letters = letters;
        paint.setAntiAlias(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * 设置悬浮的textview
     */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? CHOSEN_COLOR : TEXT_COLOR);
            // Each letter is centred by its own measured width, so both "定位" and "A" sit in the
            // middle.
            float x = (getWidth() - paint.measureText(letters[i])) / 2;
            // Baseline in the middle of the letter's slot.
            float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 580 px bar with 29 letters each slot is 20 px tall, so y = 45 gives index 2 ("A").
        // A touch far enough above or below the bar gives an index outside 0..length-1, which is
        // ignored below and leaves the last choice in place. A y just above 0 still truncates to
        // 0.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(letters[index]);
                    }
                    if (overlay != null) {
                        overlay.setText(letters[index]);
                        overlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the same letter be reported again on the next touch.
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture, including the up, coming
        // to this view.
        return true;
    }

    public void setOnLetterChangeListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
