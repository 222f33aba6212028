/*
 * Clips the normal ImageView drawing to a rounded rectangle. The corner radius comes from a layout
 * attribute or, when that is absent, from the view's size at draw time.
 */
package com.ys.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ys.module.R;

/**
 * ImageView drawn inside a rounded outline. Without the ysRoundRadius attribute the corner
 * radius is half the shorter side, so a square view (a head image) shows a circle. A layout sets
 * ysRoundRadius (for example 5dp) for a wide picture with rounded corners. Any drawable works
 * (bitmaps, Glide drawables, colours), because the canvas is clipped before the normal drawing.
 */
public class RoundImageView extends ImageView {

    private float radius;
    /**
     * The path and rect are reset and refilled in every onDraw, so drawing allocates nothing new.
     */
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    // we need this constructor for LayoutInflater
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // -1 means "half the shorter side"
        radius = a.getDimension(R.styleable.RoundImageView_ysRoundRadius, -1);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // An explicit radius is capped at half the shorter side. A 100x60 view with radius 40 uses
        // 30, and with no attribute it also uses 30.
        float r = radius < 0 ? Math.min(w, h) / 2f : Math.min(radius, Math.min(w, h) / 2f);
        rect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from affecting whatever is drawn on this
        // canvas after the image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
