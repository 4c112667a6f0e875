/*
 * Result of checking a scanned QR code: a success flag, a message and a red package, all public
 * fields left false or null until set.
 */
package com.bravelix.app.sport.model.event;

import com.bravelix.app.sport.v2.model.RedPackage;

/**
 * @desc: QRCode check event
 */
public class QRCodeCheckResultEvent {

  public boolean signSuccess;

  public String signMessage;
  public RedPackage redPackage;
}
