/*
 * Small file helpers: one makes or finds a named directory under external storage, the other reads
 * a whole file into memory and returns it as Base64 text.
 */
package com.bravelix.base.util;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * A directory of that name on external storage, created if missing.
     */
    public static File createDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The whole file as one Base64 line, or null if it can't be read.
     */
    public static String encodeBase64(File f) {
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read returns -1 at end of file, so the whole content is
            // held in memory before it is encoded.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // NO_WRAP keeps the output on a single line with no line breaks, and an empty file
            // gives an empty string.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.e("FileUtil", e);
            return null;
        } finally {
            // Closing in finally covers both the normal return and the IOException path; a failed
            // open leaves in null, so there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
