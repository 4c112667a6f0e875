/*
 * Event carrying the phone number from a successful registration, stored as given.
 */
package com.bravelix.app.sport.model.event;

public class RegisterSuccessEvent {

  public String registerPhone;
  public RegisterSuccessEvent(String phone) {
    this.registerPhone = phone;
  }

}
