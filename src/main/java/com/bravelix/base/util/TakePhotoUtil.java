/*
 * Runs a photo flow for one screen: a camera capture or an album pick, each optionally followed by
 * a system crop, ending in a local JPEG file. The invoke methods create a target file and start an
 * Activity for result; defaultHandleResult, fed the matching request code, either chains into
 * startCrop or returns a file Uri. photoFile and cropFile carry the state between those calls, so
 * they go through onSaveInstance and onRestoreInstance when the host's state is saved while the
 * camera or cropper is open. clear deletes both files.
 */
package com.bravelix.base.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the album, optionally cropped to
 * outWidth x outHeight. The caller forwards onActivityResult when canHandle(requestCode):
 * defaultHandleResult gives the final file:// Uri, or null while a crop is still running.
 * Camera and crop outputs go through the FileProvider "<package>.fileprovider"
 * (res/xml/base_file_paths.xml).
 */
public class TakePhotoUtil {

    /**
     * The three request codes canHandle recognises; the host's other requests must use different
     * values or their results are taken for photo results.
     */
    private static final int REQUEST_CAMERA = 0x1101;
    private static final int REQUEST_ALBUM = 0x1102;
    private static final int REQUEST_CROP = 0x1103;

    /**
     * Bundle keys under which the two file paths survive onSaveInstance and onRestoreInstance.
     */
    private static final String KEY_PHOTO = "take_photo_util_photo";
    private static final String KEY_CROP = "take_photo_util_crop";

    private final Context context;
    private final String fileName;
    private final boolean crop;
    private final int outWidth;
    private final int outHeight;

    // camera output (or the album copy when not cropping)
    private File photoFile;
    /**
     * Crop output, set only when startCrop runs.
     */
    private File cropFile;

    public TakePhotoUtil(Activity activity, String fileName, boolean crop, int outWidth, int outHeight) {
        // Only the application context is kept, so the instance holds no Activity; Activities are
        // passed in on each call.
        this.context = activity.getApplicationContext();
        this.fileName = fileName;
        this.crop = crop;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
    }

    public static boolean canHandle(int requestCode) {
        return requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM || requestCode == REQUEST_CROP;
    }

    public void invokeTakePhoto(Activity a) {
        invokeTakePhoto(a, null);
    }

    public void invokeTakePhoto(Activity a, Fragment f) {
        // A fresh timestamped file per capture; the camera app writes into it through a content
        // Uri because it runs in another process.
        photoFile = newFile("");
        Uri output = contentUri(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The ClipData lets the grant flags below reach the EXTRA_OUTPUT Uri, which is not the
        // Intent's data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(a, f, intent, REQUEST_CAMERA);
    }

    public void invokeChoosePhoto(Activity a) {
        invokeChoosePhoto(a, null);
    }

    public void invokeChoosePhoto(Activity a, Fragment f) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(a, f, intent, REQUEST_ALBUM);
    }

    public Uri defaultHandleResult(int requestCode, Intent data, Activity a) {
        return defaultHandleResult(requestCode, data, a, null);
    }

    /**
     * No result code is passed in, so the caller calls this only for a successful result;
     * otherwise a cancelled capture or crop still yields the file Uri.
     */
    public Uri defaultHandleResult(int requestCode, Intent data, Activity a, Fragment f) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // photoFile is null when the process was recreated without onRestoreInstance being
                // called.
                if (photoFile == null) {
                    return null;
                }
                if (crop) {
                    // The cropper reads the captured image through a content Uri; its result comes
                    // back later as REQUEST_CROP, so null here means the flow is still running.
                    startCrop(a, f, contentUri(photoFile));
                    return null;
                }
                return Uri.fromFile(photoFile);
            case REQUEST_ALBUM:
                // A cancelled or empty pick arrives with no data Uri.
                if (data == null || data.getData() == null) {
                    return null;
                }
                if (crop) {
                    startCrop(a, f, data.getData());
                    return null;
                }
                photoFile = newFile("");
                return copy(data.getData(), photoFile) ? Uri.fromFile(photoFile) : null;
            case REQUEST_CROP:
                return cropFile == null ? null : Uri.fromFile(cropFile);
            default:
                return null;
        }
    }

    /**
     * Deletes the files this instance made.
     */
    public void clear() {
        // Each file is deleted and its field reset, so a second clear does nothing.
        if (photoFile != null) {
            photoFile.delete();
            photoFile = null;
        }
        if (cropFile != null) {
            cropFile.delete();
            cropFile = null;
        }
    }

    public void onSaveInstance(Bundle out) {
        if (photoFile != null) {
            out.putString(KEY_PHOTO, photoFile.getAbsolutePath());
        }
        if (cropFile != null) {
            out.putString(KEY_CROP, cropFile.getAbsolutePath());
        }
    }

    public void onRestoreInstance(Bundle in) {
        if (in == null) {
            return;
        }
        // A path is restored only when it was saved, so a field with no saved path keeps its
        // current value.
        if (in.getString(KEY_PHOTO) != null) {
            photoFile = new File(in.getString(KEY_PHOTO));
        }
        if (in.getString(KEY_CROP) != null) {
            cropFile = new File(in.getString(KEY_CROP));
        }
    }

    private void startCrop(Activity a, Fragment f, Uri source) {
        // The "_crop" suffix keeps the crop output apart from the source photo of the same flow.
        cropFile = newFile("_crop");
        Uri output = contentUri(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Both the aspect ratio and the output size come from outWidth x outHeight; for example
        // 300 x 300 asks for a square 300 px image.
        intent.putExtra("aspectX", outWidth);
        intent.putExtra("aspectY", outHeight);
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);
        intent.putExtra("scale", true);
        // return-data false asks for the result in the output file rather than as a Bitmap in the
        // result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // the ClipData carries the write grant for the output Uri
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(a, f, intent, REQUEST_CROP);
    }

    private void start(Activity a, Fragment f, Intent intent, int requestCode) {
        // With a Fragment, the result goes to that Fragment's onActivityResult; otherwise to the
        // Activity's.
        if (f != null) {
            f.startActivityForResult(intent, requestCode);
        } else {
            a.startActivityForResult(intent, requestCode);
        }
    }

    private File newFile(String suffix) {
        // The external cache dir falls back to the internal cache when it is unavailable; the
        // FileProvider paths must cover both, or contentUri throws.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        // For example, fileName "avatar" with suffix "_crop" gives avatar_crop_ followed by the
        // current milliseconds and ".jpg".
        return new File(dir, fileName + suffix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private Uri contentUri(File file) {
        // The authority must match the provider declared for this package, and the file must lie
        // under one of its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private boolean copy(Uri from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(from);
            // openInputStream may return null; that counts as a failed copy.
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("TakePhotoUtil", e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
