// Working replacement of the photo picker widget (com.photopicker.widget), not the real library.
package com.photopicker.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Working replacement of the photo picker's zoomable image (not the real library): an ImageView
 * that pinch-zooms its picture between 1x and 4x about the fingers, keeping its scale type
 * until the first pinch.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    baseMatrix.set(getImageMatrix());
                    zoomMatrix.set(baseMatrix);
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (scale == 1f) {
                    zoomMatrix.set(baseMatrix);
                }
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            // A zoomed picture keeps the fingers, so the pager does not turn the page.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
