/*
 * Blank-string checks that treat null, empty and whitespace-only text alike.
 */
package com.bravelix.base.util;

public class StringUtils {

    /**
     * Null, empty or whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
