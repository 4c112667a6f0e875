package com.bravelix.base.util;

public class MathsUtils {

    /**
     * Meters as text: 1000 and more in km with two decimals ("1.50km"), less in whole meters ("500m").
     */
    public static String convertDistanceToStr(double meters) {
        if (meters >= 1000) {
            return String.format("%.2fkm", meters / 1000);
        }
        return String.format("%dm", Math.round(meters));
    }
}
