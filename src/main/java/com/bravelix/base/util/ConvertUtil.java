/*
 * Converts sport measurements into display values and strings: metres to kilometres, milliseconds
 * to hours, seconds to h:m:s, and metres per second to minutes per kilometre. The string versions
 * use String.format, so they follow the default locale's decimal separator. Zero, null or
 * non-positive inputs return fixed strings such as "0.0" or "0.00" instead of being formatted.
 */
package com.bravelix.base.util;

public class ConvertUtil {

    /**
     * Null or zero gives "0.0", with one decimal, while other values get two, so 1500 gives
     * "1.50".
     */
    public static String meterToKm(Long meter) {
        if(meter == null || meter == 0){
            return "0.0";
        }
        return  String.format("%.2f" ,((float)meter) /1000);
    }

    public static String meterToKm(double meter) {
        if(meter == 0){
            return "0.0";
        }
        return String.format("%.2f", meter / 1000);
    }

    public static double meterToKmValue(double meter) {
        return meter / 1000;
    }

    /**
     * Negative durations are clamped to 0.00; 5400000 ms gives "1.50".
     */
    public static String milsToHour(long mils) {
        return String.format("%.2f", Math.max(((float) mils) / 3600 / 1000, 0.0));
    }

    public static float milsToHourValue(long mils) {
        return ((float) mils) / 3600 / 1000;
    }

    /**
     * Hours do not wrap at 24; 3725 gives "01:02:05" and 90000 gives "25:00:00".
     */
    public static String secToHourMinSec(long sec) {
        long hour = sec / 3600;
        long min = (sec % 3600) / 60;
        long second = sec % 60;
        return String.format("%02d:%02d:%02d", hour, min, second);
    }


    /**
     * @param speed  单位 m/s 转换成  min/km
     */
    public static String speedToMinKm(float speed) {
        if(speed <=0 ){
            return "0.00";
        }
        // 100/speed/6 equals 1000/(60*speed); 2.5 m/s gives 40/6, formatted as "6.67".
        return  String.format("%.2f" ,100/speed/6);
    }

    /**
     * @param speed  单位 m/s 转换成  min/km
     */
    public static float speedToMinKmValue(float speed) {
        if(speed <=0 ){
            return 0;
        }
        return  100/speed/6;
    }

    public static String speedFormat(Double topSpeed) {
        // Null or negative speeds give "0.00", and other values are shown with two decimals.
        if(topSpeed == null || topSpeed < 0){
            return "0.00";
        }
        return  String.format("%.2f", topSpeed);
    }
}
