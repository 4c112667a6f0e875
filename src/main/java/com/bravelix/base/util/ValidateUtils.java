package com.bravelix.base.util;

import android.widget.CheckBox;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Form checks. Each check that takes a view tells the user with a toast when it fails.
 */
public class ValidateUtils {

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

    public static boolean validateBlank(TextView v, String fieldName) {
        if (StringUtils.isBlank(v.getText().toString())) {
            ToastUtil.showToast(v.getContext(), fieldName + "不能为空");
            return false;
        }
        return true;
    }

    public static boolean validatePhone(TextView v) {
        return validatePhone(v, false);
    }

    /**
     * An 11-digit mainland mobile number; allowBlank lets an empty field pass.
     */
    public static boolean validatePhone(TextView v, boolean allowBlank) {
        String phone = v.getText().toString().trim();
        if (phone.length() == 0) {
            if (allowBlank) {
                return true;
            }
            ToastUtil.showToast(v.getContext(), "请输入手机号");
            return false;
        }
        if (!PHONE.matcher(phone).matches()) {
            ToastUtil.showToast(v.getContext(), "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Format check only; the caller tells the user.
     */
    public static boolean validateEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean validateCheckBox(CheckBox cb) {
        if (!cb.isChecked()) {
            ToastUtil.showToast(cb.getContext(), "请先阅读并同意用户协议");
            return false;
        }
        return true;
    }
}
