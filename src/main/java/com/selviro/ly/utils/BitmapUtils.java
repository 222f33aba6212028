/*
 * Scales with filtering on and does not keep the aspect ratio, so a target of another shape
 * stretches the image.
 */
package com.selviro.ly.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * A copy of the bitmap scaled to exactly width x height.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
