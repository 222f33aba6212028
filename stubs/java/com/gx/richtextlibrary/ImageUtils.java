// Working replacement of the rich text library (com.gx.richtextlibrary), not the real library.
package com.gx.richtextlibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Working replacement of the rich text library's image helper (not the real library).
 */
public class ImageUtils {

    /** Decodes the image at path, halving its size while it stays at least width x height. */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
