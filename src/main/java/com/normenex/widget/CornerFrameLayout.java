/*
 * Clips the whole frame, background and children alike, to a rounded rectangle of 6dp radius, and
 * rebuilds the path whenever the size changes.
 */
package com.normenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * 圆角 FrameLayout：背景和子 View 都裁成圆角。
 */
public class CornerFrameLayout extends FrameLayout {
    private final float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public CornerFrameLayout(Context context) {
        this(context, null);
    }

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // A ViewGroup that draws nothing itself may skip draw() and go straight to its children,
        // which would bypass the clip below.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        rect.set(0, 0, w, h);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring the canvas keeps the clip from carrying over into drawing done
        // after this view.
        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
