/*
 * Date and time helpers: formatDate turns a Date or epoch millis into text, with null giving an
 * empty string; both seconds formatters hand off to ConvertUtil.secToHourMinSec; getDate and
 * getYear read fields through Calendar in the default time zone.
 */
package com.bravelix.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat on each call, as instances are not thread-safe and should not be
        // shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * millis since the epoch; null gives "".
     */
    public static String formatDate(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        // Unboxes the non-null millis and reuses the Date overload.
        return formatDate(new Date(millis), pattern);
    }

    /**
     * Elapsed seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String changSecondsToTime(long seconds) {
        return ConvertUtil.secToHourMinSec(seconds);
    }

    /**
     * Same result as changSecondsToTime; both call ConvertUtil.secToHourMinSec.
     */
    public static String formatTimeInt(long seconds) {
        return ConvertUtil.secToHourMinSec(seconds);
    }

    /**
     * {year, month (1-12), day of month, hour of day, minute} in the default time zone.
     */
    public static int[] getDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar months are zero-based, so 1 is added to give 1-12.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    public static String getYear() {
        // Current year in the default time zone, as text.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
