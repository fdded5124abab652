package ir.alvaren;

import java.util.Calendar;
import java.util.Date;

/**
 * An instant as a Jalali (solar hijri) date and time in the device's time zone. The year's start
 * comes from the table of breaks in the 33-year leap cycles, valid for the years -61 to 3177.
 */
public class PersianDate {
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    final int year;
    final int month;
    final int day;
    /**
     * Calendar.SUNDAY to Calendar.SATURDAY.
     */
    final int dayOfWeek;
    final int hour;
    final int minute;
    final int second;

    public PersianDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int gy = calendar.get(Calendar.YEAR);
        int jdn = gregorianToDayNumber(gy, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        int jy = gy - 621;
        int[] leapAndMarch = jalaliYearStart(jy);
        int k = jdn - gregorianToDayNumber(gy, 3, leapAndMarch[1]);
        if (k >= 0 && k <= 185) {
            // the first six months have 31 days
            month = 1 + k / 31;
            day = k % 31 + 1;
        } else {
            if (k >= 0) {
                k -= 186;
            } else {
                // before Nowruz: the last months of the year before
                jy -= 1;
                k += 179;
                if (leapAndMarch[0] == 1) {
                    k += 1;
                }
            }
            month = 7 + k / 30;
            day = k % 30 + 1;
        }
        year = jy;
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    /**
     * For Jalali year jy: the years since its last leap year (0 for a leap year), and the day of
     * March of Gregorian year jy + 621 on which it starts.
     */
    private static int[] jalaliYearStart(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) {
                break;
            }
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ += 1;
        }
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[]{leap, march};
    }

    /**
     * The Julian day number of a Gregorian date.
     */
    private static int gregorianToDayNumber(int gy, int gm, int gd) {
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }
}
