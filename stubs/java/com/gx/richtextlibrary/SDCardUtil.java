// Working replacement of the rich text library (com.gx.richtextlibrary), not the real library.
package com.gx.richtextlibrary;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Working replacement of the rich text library's storage helper (not the real library).
 */
public class SDCardUtil {

    /**
     * Writes bitmap as a JPEG into the external storage folder "richtext" and returns the new
     * file's path; null if it could not be written. The source path is not read.
     */
    public static String saveToSdCard(String path, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "richtext");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
