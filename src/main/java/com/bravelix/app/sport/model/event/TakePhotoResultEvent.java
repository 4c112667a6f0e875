/*
 * Event holding a taken photo both as an in-memory Bitmap and as a File. Both start null and are
 * filled only through their setters after construction.
 */
package com.bravelix.app.sport.model.event;

import android.graphics.Bitmap;

import java.io.File;

public class TakePhotoResultEvent {

  private Bitmap bitmap;

  private File bitmapFile;

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public File getBitmapFile() {
    return bitmapFile;
  }

  public void setBitmapFile(File bitmapFile) {
    this.bitmapFile = bitmapFile;
  }
}
