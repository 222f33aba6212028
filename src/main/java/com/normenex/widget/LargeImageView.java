/*
 * Shows a tall image scaled to the view width by decoding only the visible band on each draw. top
 * is kept in source-image pixels: touch moves shift it, and onDraw clamps it, decodes that band
 * with a power-of-two sample size and stretches the band to the view.
 */
package com.normenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 长图显示：图片按 View 宽度缩放，只解码当前可见的一段（BitmapRegionDecoder），上下拖动查看。
 */
public class LargeImageView extends View {
    private BitmapRegionDecoder decoder;
    private int imageWidth;
    private int imageHeight;
    /**
     * 可见区域顶部在原图中的位置
     */
    private int top;
    private float lastY;
    private final Rect region = new Rect();
    private final Rect dst = new Rect();

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageStream(InputStream inputStream) {
        try {
            decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            imageWidth = decoder.getWidth();
            imageHeight = decoder.getHeight();
            // Resets scrolling for the new image; layout is redone because the measured height
            // depends on the image's aspect ratio.
            top = 0;
        } catch (IOException e) {
            e.printStackTrace();
            decoder = null;
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the aspect ratio: a 1000x3000 image in a 540px-wide view wants 1620px,
        // and the long math keeps the product from overflowing int.
        int wanted = imageWidth == 0 ? 0 : (int) ((long) imageHeight * width / imageWidth);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (decoder == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Converts finger movement to source pixels: with a 1080px-wide image in a 540px
                // view, a 10px upward drag adds 20 to top.
                float scale = (float) imageWidth / getWidth();
                top += (int) ((lastY - event.getY()) * scale);
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, tracking continues from the remaining finger, so
                // the next move does not jump.
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (decoder == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int regionHeight = (int) ((long) getHeight() * imageWidth / getWidth());
        // Keeps top within 0 to imageHeight - regionHeight; an image shorter than the band gives a
        // negative bound, and top becomes 0.
        top = Math.max(0, Math.min(top, imageHeight - regionHeight));
        region.set(0, top, imageWidth, Math.min(imageHeight, top + regionHeight));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Doubles the sample size while the halved width still covers the view: a 4000px image in
        // a 1000px view stops at 4 and decodes 1000px wide.
        while (imageWidth / (opts.inSampleSize * 2) >= getWidth()) {
            opts.inSampleSize *= 2;
        }
        Bitmap part = decoder.decodeRegion(region, opts);
        if (part != null) {
            dst.set(0, 0, getWidth(), (int) ((long) region.height() * getWidth() / imageWidth));
            canvas.drawBitmap(part, null, dst, null);
            // The band is decoded again on every draw and recycled right after, so no bitmap is
            // kept between frames.
            part.recycle();
        }
    }
}
