/*
 * Event carrying the URL string for an uploaded file, stored as given.
 */
package com.bravelix.app.sport.model.event;

public class QAUploadResultEvent {

  public String fileUrl;

  public QAUploadResultEvent(String fileUrl) {
    this.fileUrl = fileUrl;
  }
}
