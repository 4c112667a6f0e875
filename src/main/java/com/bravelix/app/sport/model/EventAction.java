/*
 * String constants identifying logo-click events for login and registration.
 */
package com.bravelix.app.sport.model;

public interface EventAction {
    String Logo_Click_To_Login = "Logo_Click_To_Login";
    String Logo_Click_To_Register = "LOGO_CLICK_TO_REGISTER";
}
