// Stand-in for Luban: compresses a photo to a JPEG (long side at most 1280 px, quality 60) in the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Luban's own size rule, this version halves the decode by powers of two until the long
 * side fits: a 4000 px side takes sample 4 and comes out at 1000 px. It also compresses files
 * under Luban's default 100 KB ignoreBy threshold.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<Uri> uris = new ArrayList<>();

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(Uri uri) {
        uris.add(uri);
        return this;
    }

    // runs on the caller's thread
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (Uri uri : uris) {
            files.add(compress(uri));
        }
        return files;
    }

    private File compress(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        File file = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + "_" + uris.indexOf(uri) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        bitmap.recycle();
        return file;
    }

    private InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }
}
