/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. getTotalCacheSize adds up the file lengths of both trees and formats the total;
 * clearAllCache deletes everything beneath both roots but keeps the roots. A null external
 * directory counts as zero bytes and is skipped.
 */
package com.selviro.ly.utils.cache;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除: the app's cache directories (internal and, when present, external).
 */
public class DataCleanManager {

    /**
     * Total size of the cache directories, e.g. "0B", "512B", "12.5KB", "3.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        cacheSize += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes the contents of the directory, keeping the directory itself.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // Subdirectories are emptied first, since File.delete only removes an empty directory.
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * Bytes below 1 KB are shown whole ("512B"); larger sizes with one decimal in KB, MB or GB.
     */
    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Example: 1,536,000 bytes gives 1500.0 KB, which is at least 1024, so it becomes about
        // 1.46 MB and prints "1.5MB". The loop stops at GB, so anything larger stays in GB.
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
