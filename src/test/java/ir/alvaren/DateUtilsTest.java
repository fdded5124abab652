/*
 * Checks DateUtils.convertGregorianDateByLocale on fixed instants in Tehran time. It uses both the
 * int and long overloads, passes seconds and milliseconds, and crosses a Jalali year boundary. It
 * also expects an empty string for a zero time or an empty format.
 */
package ir.alvaren;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /**
     * Captured when the test object is created, before any test changes the process-wide zone.
     */
    private final TimeZone defaultTimeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        // Restores the default so later tests do not run in Tehran time.
        TimeZone.setDefault(defaultTimeZone);
    }

    @Test
    public void writesJalaliDatesInPersianDigits() {
        // The expected strings are Tehran wall-clock times, so the default zone is set to match.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        // Nowruz 1403: 2024-03-20 09:05:07, Tehran time, in seconds
        assertEquals("چهارشنبه ۰۱ فروردین ۱۴۰۳ ۰۹:۰۵:۰۷", DateUtils.convertGregorianDateByLocale(1710912907, "l d F Y H:i:s"));
        // The long overload is given seconds here and milliseconds two lines down, and both must
        // give the right date.
        assertEquals("۱۴۰۳/۰۱/۰۱", DateUtils.convertGregorianDateByLocale(1710912907L, "Y/m/d"));
        // the last day of leap year 1403, Esfand 30: 2025-03-20 23:30, in milliseconds
        assertEquals("پنجشنبه ۳۰ اسفند ۱۴۰۳", DateUtils.convertGregorianDateByLocale(1742500800000L, "l d F Y"));
        // half an hour later the year 1404 begins
        assertEquals("۱۴۰۴/۰۱/۰۱ ۰۰:۰۰", DateUtils.convertGregorianDateByLocale(1742502600, "Y/m/d H:i"));
        // Zero gives an empty string in either overload rather than a date.
        assertEquals("", DateUtils.convertGregorianDateByLocale(0, "Y/m/d"));
        assertEquals("", DateUtils.convertGregorianDateByLocale(0L, "Y/m/d"));
        assertEquals("", DateUtils.convertGregorianDateByLocale(1710912907L, ""));
    }
}
