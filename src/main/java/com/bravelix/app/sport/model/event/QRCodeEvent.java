/*
 * Event carrying the result string from a QR code scan, stored as given.
 */
package com.bravelix.app.sport.model.event;

/**
 * @desc: QRCode扫描事件
 */
public class QRCodeEvent {

  public String qrResult;

  public QRCodeEvent(String qrResult) {
    this.qrResult = qrResult;
  }
}
