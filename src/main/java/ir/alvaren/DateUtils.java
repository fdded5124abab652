/*
 * Both overloads turn a timestamp into a PersianDate and format it with PersianDateFormat's FARSI
 * digit option. They return an empty string for a zero timestamp or an empty format.
 */
package ir.alvaren;

import android.text.TextUtils;

import java.util.Date;

public abstract class DateUtils {
    public static String convertGregorianDateByLocale(int timestamp, String format) {
        if (timestamp != 0 && !TextUtils.isEmpty(format)) {
            // The 1000L literal makes the product long, so large second counts do not overflow
            // int.
            Date date = new Date(timestamp * 1000L);
            PersianDate persianDate = new PersianDate(date);
            return PersianDateFormat.format(persianDate, format, PersianDateFormat.PersianDateNumberCharacter.FARSI);
        } else {
            return "";
        }
    }

    public static String convertGregorianDateByLocale(long timestamp, String format) {
        if (timestamp != 0 && !TextUtils.isEmpty(format)) {
            // Smaller values are treated as seconds: 1,000,000,000 is scaled up, while
            // 10,000,000,000 is used as milliseconds.
            if (timestamp < 9467024900L) {
                timestamp *= 1000L;
            }
            Date date = new Date(timestamp);
            PersianDate persianDate = new PersianDate(date);
            return PersianDateFormat.format(persianDate, format, PersianDateFormat.PersianDateNumberCharacter.FARSI);
        } else {
            return "";
        }
    }
}
