/*
 * Replaces each pattern letter with a field of the PersianDate and copies every other character as
 * it is. The number character setting decides whether digits stay ASCII or become Persian digits.
 * A letter cannot be escaped, so literal text in a pattern must avoid Y, m, d, F, l, H, i and s.
 */
package ir.alvaren;

import java.util.Calendar;
import java.util.Locale;

/**
 * Writes a PersianDate by a pattern: Y year, m month and d day (two digits), F month name, l
 * weekday name, H, i and s hour, minute and second (two digits). Any other character is copied.
 */
public class PersianDateFormat {
    /**
     * Only digits change between the two; the month and weekday names are the same in both.
     */
    public enum PersianDateNumberCharacter {
        ENGLISH,
        FARSI
    }

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    // indexed by Calendar.DAY_OF_WEEK - 1, from Sunday
    private static final String[] WEEKDAY_NAMES = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    public static String format(PersianDate date, String pattern, PersianDateNumberCharacter numberCharacter) {
        StringBuilder result = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            switch (c) {
                case 'Y':
                    // The year is not padded: year 1402 gives "1402".
                    result.append(digits(String.valueOf(date.year), numberCharacter));
                    break;
                case 'm':
                    result.append(twoDigits(date.month, numberCharacter));
                    break;
                case 'd':
                    result.append(twoDigits(date.day, numberCharacter));
                    break;
                case 'F':
                    // Months run from 1 to 12, which maps to indexes 0 to 11.
                    result.append(MONTH_NAMES[date.month - 1]);
                    break;
                case 'l':
                    // Calendar.SUNDAY is 1, so Sunday maps to index 0 and Saturday to index 6.
                    result.append(WEEKDAY_NAMES[date.dayOfWeek - Calendar.SUNDAY]);
                    break;
                case 'H':
                    result.append(twoDigits(date.hour, numberCharacter));
                    break;
                case 'i':
                    result.append(twoDigits(date.minute, numberCharacter));
                    break;
                case 's':
                    result.append(twoDigits(date.second, numberCharacter));
                    break;
                default:
                    result.append(c);
            }
        }
        return result.toString();
    }

    private static String twoDigits(int value, PersianDateNumberCharacter numberCharacter) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so digits only has
        // to map '0' to '9'; 7 gives "07".
        return digits(String.format(Locale.ENGLISH, "%02d", value), numberCharacter);
    }

    private static String digits(String number, PersianDateNumberCharacter numberCharacter) {
        if (numberCharacter != PersianDateNumberCharacter.FARSI) {
            return number;
        }
        StringBuilder result = new StringBuilder();
        for (char c : number.toCharArray()) {
            // The Persian digits follow '۰' in order, so the offset c - '0' picks the matching
            // digit; any non-digit, such as '-', is copied.
            result.append(c >= '0' && c <= '9' ? (char) ('۰' + c - '0') : c);
        }
        return result.toString();
    }
}
