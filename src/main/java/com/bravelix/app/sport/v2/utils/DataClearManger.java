/*
 * Measures and empties the app's internal and external cache directories; both public methods walk
 * the trees recursively through the private helpers and leave the two top directories in place.
 */
package com.bravelix.app.sport.v2.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and clears the app's cache directories (internal and external).
 */
public class DataClearManger {

    /**
     * Total size of both cache directories, e.g. "356.0K", "1.2M" or "0M" when empty.
     */
    public static String getTotalCacheSize(Context ctx) throws Exception {
        // getExternalCacheDir can return null, for example when external storage is unavailable;
        // getFolderSize turns null into 0, so the total still works.
        long size = getFolderSize(ctx.getCacheDir()) + getFolderSize(ctx.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context ctx) {
        deleteDir(ctx.getCacheDir());
        deleteDir(ctx.getExternalCacheDir());
    }

    /**
     * Deletes the contents of dir; the directory itself is kept.
     */
    private static void deleteDir(File dir) {
        // Null or a plain file is ignored, so a missing external cache is a no-op.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error or denied access; the directory is then left as
        // it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // Children of a subdirectory are deleted first because File.delete fails on a
            // non-empty directory; failures are ignored silently.
            child.delete();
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
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Steps by 1024 per unit with one decimal, e.g. 1536 bytes gives 1.5K and 1572864 gives 1.5M.
     */
    private static String getFormatSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            // Locale.US keeps the decimal point a dot whatever the device locale.
            return String.format(Locale.US, "%.1fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fM", mb);
        }
        return String.format(Locale.US, "%.1fG", mb / 1024);
    }
}
