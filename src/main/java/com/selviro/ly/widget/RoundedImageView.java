/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view, and can stroke a grey
 * border along it. onDraw clips the image content; draw also clips the background and everything
 * else when mutateBackground is set. Both rebuild the shared path and rect through outline() on
 * every pass, and the border reuses that rect after insetting it.
 */
package com.selviro.ly.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: the picture is clipped to rounded corners (cornerRadius in px). With
 * mutateBackground(true) the background is clipped too. A border of borderWidth px is drawn
 * along the outline when it is above 0.
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;
    private float borderWidth;
    private boolean mutateBackground;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffdddddd);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void mutateBackground(boolean mutate) {
        mutateBackground = mutate;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mutateBackground) {
            super.draw(canvas);
            return;
        }
        // Restoring to the saved count keeps the clip from spreading to later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(outline());
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(outline());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // The border is drawn after the restore, so the clip does not cut off the stroke.
        if (borderWidth > 0) {
            // Insetting by half the stroke keeps the whole line inside the view: a 4 px border on
            // a 100 px view is centred on 2..98, so it spans 0..100. The rect still holds
            // outline()'s bounds here, which is why outline() has to run earlier in this method.
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    private Path outline() {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        return clipPath;
    }
}
