/*
 * Custom view that draws a two-layer bar: a background bitmap at full size, then a foreground
 * bitmap clipped to the progress fraction of its width. onDraw decodes both images on first use,
 * scales them to the view size, and keeps them until cancel() recycles them. When clickable, a
 * touch moves progress to one of five steps, and setProgressValues redraws the view.
 */
package com.selviro.ly.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selviro.ly.R;
import com.selviro.ly.utils.BitmapUtils;

public class ProgessView extends View {
    //背景图
    private Bitmap backBitmap;
    //需要绘制的图
    private Bitmap srcBitmap;
    //进度条的值
    private float progressValues = 1.0f;
    //View的宽高
    private int canvasW;
    private int canvasH;

    private boolean isClickable = false;

    public ProgessView(Context context) {
        super(context);
    }

    public ProgessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read on every draw because the bitmaps are scaled to it, and onTouchEvent
        // divides by canvasW.
        canvasW = getWidth();
        canvasH = getHeight();


        // The images are loaded here, not in a constructor, so the view size is known for scaling;
        // after cancel() nulls them, the next draw reloads them.
        if (backBitmap == null || srcBitmap == null || backBitmap.isRecycled() || backBitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap backtemp = BitmapFactory.decodeResource(getResources(), R.mipmap.white_bar_small, options);
            Bitmap srctemp = BitmapFactory.decodeResource(getResources(), R.mipmap.white_bar_green, options);
            backBitmap = BitmapUtils.resizeBitmap(backtemp, canvasW, canvasH);
            srcBitmap = BitmapUtils.resizeBitmap(srctemp, canvasW, canvasH);
        }

        drawBg(canvas);
        drawSrc(canvas);
    }

    private void drawBg(Canvas canvas) {
        if (backBitmap != null && !backBitmap.isRecycled()) {
            canvas.drawBitmap(backBitmap, 0, 0, null);
        }
    }

    private void drawSrc(Canvas canvas) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            // Save and restore keep the clip from affecting anything drawn on this canvas
            // afterwards.
            canvas.save();
            // For example, a 400 px wide bitmap at progress 0.6 gives a clip of 240 px.
            float cutValue = srcBitmap.getWidth() * progressValues;
            canvas.clipRect(0, 0, cutValue, srcBitmap.getHeight());
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (isClickable) {

            int x = (int) event.getX();
            // Integer division maps the x position to a step from 0 to 4. For example, with width
            // 500 and x 230, 1150 / 500 is 2, so realValues is 3 and progress becomes 0.6.
            int proValues = x * 5 / canvasW;
            int realValues = proValues + 1;

            setProgressValues((float) (realValues / 5.0));
        }


        // The touch is always consumed, even when the view is not clickable.
        return true;
    }

    /**
     * Frees both bitmaps and clears the fields, so a later onDraw decodes them again.
     */
    public void cancel() {
        if (null != backBitmap) {
            backBitmap.recycle();
            backBitmap = null;
        }

        if (null != srcBitmap) {
            srcBitmap.recycle();
            srcBitmap = null;
        }

        System.gc();
    }

    @Override
    public boolean isClickable() {
        return isClickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public float getProgressValues() {
        return progressValues;
    }

    public void setProgressValues(float progressValues) {
        this.progressValues = progressValues;
        invalidate();
    }
}
