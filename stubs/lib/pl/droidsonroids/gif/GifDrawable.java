// Stand-in for android-gif-drawable: shows a GIF's first frame (the real native decoder can't run here).
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(decode(assets.open(assetName)));
    }

    public GifDrawable(File file) throws IOException {
        super(decode(new FileInputStream(file)));
    }

    private static Bitmap decode(InputStream in) throws IOException {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    // a single frame: nothing to animate
    public void start() {
    }

    public void stop() {
    }
}
