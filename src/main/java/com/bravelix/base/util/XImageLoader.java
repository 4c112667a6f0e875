/*
 * A single app-wide image loader. init configures Universal-Image-Loader with memory and disk
 * caching, and those default options back every displayImage call; loadBitmap and loadFile go
 * through Glide instead and deliver the result only to the listener. getDefault() returns null
 * until getDefault(Context) has created the instance, and init must run before any display call.
 */
package com.bravelix.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * App-wide image loading: views and plain loads through Universal-Image-Loader, Bitmap/File
 * loads with a RequestListener through Glide. getDefault(Context) must run once (MApplication)
 * before getDefault().
 */
public class XImageLoader {

    /**
     * Created once by getDefault(Context) and never replaced.
     */
    private static XImageLoader instance;

    private final Context context;

    /**
     * Null until init runs; each displayImage passes it straight to the loader.
     */
    private DisplayImageOptions defaultOptions;

    private XImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized XImageLoader getDefault(Context c) {
        if (instance == null) {
            // Keeping the application context avoids holding an Activity for the app's lifetime.
            instance = new XImageLoader(c.getApplicationContext());
        }
        return instance;
    }

    public static synchronized XImageLoader getDefault() {
        return instance;
    }

    public void init() {
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .build());
    }

    public void displayImage(String url, ImageView iv) {
        ImageLoader.getInstance().displayImage(url, iv, defaultOptions);
    }

    /**
     * placeholder shows while loading, for an empty url and on failure.
     */
    public void displayImage(String url, ImageView iv, Drawable placeholder) {
        // Copies the caching settings from defaultOptions and only swaps in the three placeholder
        // images, so these loads are cached like the others.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(defaultOptions)
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .build();
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    /**
     * Loads the image without a view; the listener gets the Bitmap.
     */
    public void displayImage(String url, ImageLoadingListener l) {
        ImageLoader.getInstance().loadImage(url, defaultOptions, l);
    }

    public void loadBitmap(Context c, String url, RequestListener<Bitmap> l) {
        // submit starts the load with no target view, and the returned future is not kept, so the
        // result arrives only through the listener.
        Glide.with(c).asBitmap().load(url).listener(l).submit();
    }

    public void loadFile(Context c, String url, RequestListener<File> l) {
        Glide.with(c).asFile().load(url).listener(l).submit();
    }
}
