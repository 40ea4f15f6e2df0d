/*
 * Converts between dates, calendars and compact digit strings, and tests whether two instants fall
 * on the same day, week or month. Each Date overload wraps its arguments in default-zone Calendars
 * and hands them to the Calendar overload. Every test returns false when either argument is null.
 * The string helpers write zero-padded yyyyMMdd or yyyyMM digits, and the parsers read those
 * layouts back into calendars set to midnight at the start of that day or month.
 */
package com.prireno.hunlimaomerchant.helper;

import java.util.Calendar;
import java.util.Date;

public class CalendarHelper {
    /**
     * 判断两个时间是否是同一天
     */
    public static boolean isSameDay(Date first, Date second) {

        boolean result = false;
        if (first != null && second != null) {
            Calendar firstCal = Calendar.getInstance();
            firstCal.setTime(first);
            Calendar secondCal = Calendar.getInstance();
            secondCal.setTime(second);

            result = isSameDay(firstCal, secondCal);
        }

        return result;
    }

    /***
     * 判断两个时间是否是同一天
     */
    public static boolean isSameDay(Calendar firstCal, Calendar secondCal) {

        boolean result = false;
        if (firstCal != null && secondCal != null) {
            // DAY_OF_YEAR repeats every year, so it only identifies a day together with YEAR.
            int firstYear = firstCal.get(Calendar.YEAR);
            int firstDay = firstCal.get(Calendar.DAY_OF_YEAR);

            int secondYear = secondCal.get(Calendar.YEAR);
            int secondDay = secondCal.get(Calendar.DAY_OF_YEAR);

            result = (firstYear == secondYear) && (firstDay == secondDay);
        }

        return result;
    }

    /**
     * 判断两个时间是否是同一周
     */
    public static boolean isSameWeek(Date first, Date second) {

        boolean result = false;
        if (first != null && second != null) {
            Calendar firstCal = Calendar.getInstance();
            firstCal.setTime(first);
            Calendar secondCal = Calendar.getInstance();
            secondCal.setTime(second);

            result = isSameWeek(firstCal, secondCal);
        }

        return result;
    }

    /**
     * 判断两个时间是否是同一周
     */
    public static boolean isSameWeek(Calendar firstCal, Calendar secondCal) {

        boolean result = false;
        if (firstCal != null && secondCal != null) {
            int firstYear = firstCal.get(Calendar.YEAR);
            // WEEK_OF_YEAR follows each calendar's week rules, so a week that spans New Year has a
            // different YEAR on its two sides; the branches below handle that case.
            int firstWeek = firstCal.get(Calendar.WEEK_OF_YEAR);

            int secondYear = secondCal.get(Calendar.YEAR);
            int secondWeek = secondCal.get(Calendar.WEEK_OF_YEAR);

            // Calendars more than one year apart match no branch and stay false.
            if (firstYear == secondYear && firstWeek == secondWeek) {
                result = true;
            } else if (firstYear - secondYear == 1) {
                //firstCal处于secondCal之后
                firstCal = (Calendar) firstCal.clone();
                secondCal = (Calendar) secondCal.clone();

                // Working on clones leaves the caller's calendars unchanged. The earlier calendar
                // moves to the Saturday of its own week at 1 o'clock, and the later one to
                // midnight of its day. The later instant therefore counts as the same week only if
                // it falls before that Saturday: a Monday late in December against the Thursday
                // after it in January gives true.
                secondCal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                firstCal.set(Calendar.HOUR_OF_DAY, 0);
                secondCal.set(Calendar.HOUR_OF_DAY, 1);
                result = firstCal.before(secondCal);
            } else if (secondYear - firstYear == 1) {
                //secondCal处于firstCal之后
                firstCal = (Calendar) firstCal.clone();
                secondCal = (Calendar) secondCal.clone();

                // Same as the branch above with the roles swapped, so firstCal is the earlier
                // calendar and is the one moved to Saturday.
                firstCal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                secondCal.set(Calendar.HOUR_OF_DAY, 0);
                firstCal.set(Calendar.HOUR_OF_DAY, 1);
                result = secondCal.before(firstCal);
            }
        }

        return result;
    }

    /**
     * 判断两个时间是否属于同一月
     */
    public static boolean isSameMonth(Date first, Date second) {

        boolean result = false;
        if (first != null && second != null) {
            Calendar firstCal = Calendar.getInstance();
            firstCal.setTime(first);
            Calendar secondCal = Calendar.getInstance();
            secondCal.setTime(second);

            result = isSameMonth(firstCal, secondCal);
        }

        return result;
    }

    /**
     * 判断两个时间是否属于同一月
     */
    public static boolean isSameMonth(Calendar firstCal, Calendar secondCal) {

        boolean result = false;
        if (firstCal != null && secondCal != null) {
            int firstYear = firstCal.get(Calendar.YEAR);
            int firstMonth = firstCal.get(Calendar.MONTH);

            int secondYear = secondCal.get(Calendar.YEAR);
            int secondMonth = secondCal.get(Calendar.MONTH);

            result = (firstYear == secondYear) && (firstMonth == secondMonth);
        }

        return result;
    }

    public static String getDateNumberFromCalendar(Calendar calendar) {
        // Null gives the all-zero placeholder. MONTH is zero-based, so adding 1 turns MONTH 2 into
        // 03.
        String result = "00000000";
        if (calendar != null) {
            result = String.format("%04d%02d%02d", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    public static String getDateNumberFromDate(Date date) {
        String result = "00000000";
        if (date != null) {
            // The deprecated getters count years from 1900 and months from zero, and they read the
            // Date in the default time zone. The output matches getDateNumberFromCalendar for a
            // default-zone calendar.
            result = String.format("%04d%02d%02d", date.getYear() + 1900,
                    date.getMonth() + 1, date.getDate());
        }

        return result;
    }

    public static Calendar getCalendarFromDateNumber(String dateNumber) {
        Calendar result = null;
        if (dateNumber != null) {
            // Null or any length other than 8 yields null. Non-digit parts make Integer.valueOf
            // throw NumberFormatException. Out-of-range values roll over because Calendar is
            // lenient by default, so month 13 becomes January of the next year.
            if (dateNumber.length() == 8) {
                result = Calendar.getInstance();
                // clear() zeroes the time fields, so the result is midnight at the start of the
                // day rather than the current time.
                result.clear();
                result.set(Calendar.YEAR, Integer.valueOf(dateNumber.substring(0, 4)));
                result.set(Calendar.MONTH, Integer.valueOf(dateNumber.substring(4, 6)) - 1);
                result.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateNumber.substring(6, 8)));
            }
        }

        return result;
    }

    public static String getMonthNumberFromCalendar(Calendar calendar) {
        // Null gives the six-zero placeholder; otherwise the output is getDateNumberFromCalendar's
        // layout without the day.
        String result = "000000";
        if (calendar != null) {
            result = String.format("%04d%02d", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1);
        }

        return result;
    }

    public static Calendar getCalendarFromMonthNumber(String monthNumber) {
        Calendar result = null;
        if (monthNumber != null) {
            if (monthNumber.length() == 6) {
                result = Calendar.getInstance();
                // After clear() the day stays at 1, so the result is the start of the month.
                // Lengths other than six yield null.
                result.clear();
                result.set(Calendar.YEAR, Integer.valueOf(monthNumber.substring(0, 4)));
                result.set(Calendar.MONTH, Integer.valueOf(monthNumber.substring(4, 6)) - 1);
            }
        }

        return result;
    }
}
