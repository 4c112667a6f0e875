/*
 * Event carrying a photo file to upload, held in a public mutable field.
 */
package com.bravelix.app.sport.model.event;

import java.io.File;

public class QAUploadPhotoEvent {

  public File bitmapFile;

  public QAUploadPhotoEvent(File file) {
    this.bitmapFile = file;
  }

}
