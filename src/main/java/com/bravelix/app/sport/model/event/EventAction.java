/*
 * String constants naming user actions: logo clicks leading to login or registration.
 */
package com.bravelix.app.sport.model.event;

public interface EventAction {

  // 登录
  public static final String Logo_Click_To_Login = "Logo_Click_To_Login";

  // 注册
  public static final String Logo_Click_To_Register = "LOGO_CLICK_TO_REGISTER";


}
