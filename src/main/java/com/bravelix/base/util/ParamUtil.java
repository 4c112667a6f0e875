package com.bravelix.base.util;

public class ParamUtil {

    /**
     * "" for null, else String.valueOf(v).
     */
    public static String filterNull(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * def for null or empty text.
     */
    public static String filterNull(Object v, String def) {
        String s = filterNull(v);
        return s.length() == 0 ? def : s;
    }

    /**
     * null when s is not a number.
     */
    public static Double forDouble(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 0 when s is not a number.
     */
    public static double fordouble(String s) {
        Double d = forDouble(s);
        return d == null ? 0 : d;
    }

    /**
     * null when s is not a whole number.
     */
    public static Long forLong(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
