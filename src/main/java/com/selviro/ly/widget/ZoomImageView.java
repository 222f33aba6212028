/*
 * Handles pinches with a ScaleGestureDetector and one-finger drags itself, both acting on one
 * Matrix. The first pinch copies the FIT_CENTER image matrix and switches to MATRIX, so zooming
 * starts from the fitted picture. scale tracks the total zoom and is clamped to 1..4; returning to
 * 1 switches back to FIT_CENTER, which drops any pan.
 */
package com.selviro.ly.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 可缩放的大图: loads a picture from a URL (as a bitmap, so it can be saved) and lets it be
 * pinch-zoomed between 1x and 4x and dragged while zoomed. At 1x the picture is fitted to the
 * view and the pager around it keeps its swipes.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The new scale is clamped and only the ratio is applied. At scale 3.5 a gesture
                // factor of 1.5 asks for 5.25, which is held at 4, so the matrix is scaled by
                // 4/3.5 ≈ 1.14 about the fingers' focus point.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                }
                return true;
            }
        });
    }

    /**
     * Loads the picture at url; placeholder (a drawable resource) shows while loading and on error.
     */
    public void loadView(String url, int placeholder) {
        Glide.with(getContext()).load(url).asBitmap().placeholder(placeholder).error(placeholder).into(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch is tracked even while the switch below
        // handles drags.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The picture is panned only while zoomed and not during a pinch, so a two-finger
                // gesture does not also drag it.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the drag continues from a finger that is still down, so the
                // next move does not jump. With three or more fingers only pointer 0 or 1 is
                // picked.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // While zoomed the drags move the picture instead of the pager.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        return true;
    }
}
