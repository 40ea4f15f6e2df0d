/*
 * Compares dates and calendars by day, week, month and year, and converts between calendars and
 * compact yyyyMMdd or yyyyMM digit strings. Each Date overload of a comparison copies its dates
 * into fresh default-zone Calendars and delegates to the Calendar overload. Every comparison
 * returns false when either argument is null. Further helpers set chosen fields to their minimum
 * values and render the month as a Chinese numeral. No state is shared, and every member is
 * static.
 */
package com.dalnelix.lib.util;

import java.util.Calendar;
import java.util.Date;

public class CalendarHelper {

    /**
     * 是否在同一天内
     */
    public static boolean isSameDay(Date d1, Date d2) {
        if(d1 != null && d2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(d1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(d2);

            return isSameDay(cal1, cal2);
        }
        return false;
    }
    /**
     * Fields are read in each calendar's own time zone, so two calendars in different zones are
     * matched by their local dates rather than by instant.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if(cal1 != null && cal2 != null) {
            int year1 = cal1.get(Calendar.YEAR);
            // The year plus the day of the year (1..366) pins down one calendar day.
            int dayOfYear1 = cal1.get(Calendar.DAY_OF_YEAR);
            int year2 = cal2.get(Calendar.YEAR);
            int dayOfYear2 = cal2.get(Calendar.DAY_OF_YEAR);

            return year1 == year2 && dayOfYear1 == dayOfYear2;
        }
        return false;
    }

    /**
     * 是否在同一周内，东八区从星期日到星期六
     */
    public static boolean isSameWeek(Date d1, Date d2) {
        if(d1 != null && d2 != null) {
            // Calendar.getInstance uses the default time zone and locale, and the locale sets the
            // first day of the week used by the Calendar overload.
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(d1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(d2);

            return isSameWeek(cal1, cal2);
        }
        return false;
    }
    /**
     * Pairs in the same year and week are checked directly, pairs exactly one year apart go to the
     * two branches below, and any other year gap returns false.
     */
    public static boolean isSameWeek(Calendar cal1, Calendar cal2) {
        if(cal1 != null && cal2 != null) {
            int year1 = cal1.get(Calendar.YEAR);
            int week1 = cal1.get(Calendar.WEEK_OF_YEAR);
            int year2 = cal2.get(Calendar.YEAR);
            int week2 = cal2.get(Calendar.WEEK_OF_YEAR);

            // Late December may be numbered week 1 like early January of the same year, so the
            // days must also lie within a week of each other.
            if(year1 == year2 && week1 == week2) {
                return Math.abs(cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR)) < 7;
            }
            // 年相差一年也有可能是同一周
            else if(year1-year2 == 1) {
                Calendar cal3 = (Calendar) cal1.clone();
                Calendar cal4 = (Calendar) cal2.clone();
                // (firstDay + 5) % 7 + 1 is the day before the first day of the week, so it is the
                // week's last day: SUNDAY (1) gives 7, SATURDAY, and MONDAY (2) gives 1, SUNDAY.
                // cal4, the earlier date, is moved onto that last day.
                cal4.set(Calendar.DAY_OF_WEEK, (cal4.getFirstDayOfWeek() + 5) % 7 + 1);
                cal3.set(Calendar.HOUR_OF_DAY, 0);
                cal4.set(Calendar.HOUR_OF_DAY, 1);

                // The later date at hour 0 is compared with that last day at hour 1, so a later
                // date falling on that very last day still counts as before it.
                return cal3.before(cal4);
            }
            else if(year2-year1 == 1) {
                Calendar cal3 = (Calendar) cal1.clone();
                // This mirrors the branch above with the roles swapped: cal2 is the later date
                // here, and the earlier date's week end is built in cal3.
                cal3.set(Calendar.DAY_OF_WEEK, (cal3.getFirstDayOfWeek() + 5) % 7 + 1);
                Calendar cal4 = (Calendar) cal2.clone();
                cal4.set(Calendar.HOUR_OF_DAY, 0);
                cal3.set(Calendar.HOUR_OF_DAY, 1);

                return cal4.before(cal3);
            }
        }
        return false;
    }

    /**
     * 是否同一个月内
     */
    public static boolean isSameMonth(Date d1, Date d2) {
        if(d1 != null && d2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(d1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(d2);

            return isSameMonth(cal1, cal2);
        }
        return false;
    }
    public static boolean isSameMonth(Calendar cal1, Calendar cal2) {
        if(cal1 != null && cal2 != null) {
            int year1 = cal1.get(Calendar.YEAR);
            int month1 = cal1.get(Calendar.MONTH);
            int year2 = cal2.get(Calendar.YEAR);
            int month2 = cal2.get(Calendar.MONTH);

            return year1 == year2 && month1 == month2;
        }
        return false;
    }

    /**
     * 是否同一年
     */
    public static boolean isSameYear(Date d1, Date d2) {
        if(d1 != null && d2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(d1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(d2);

            return isSameYear(cal1, cal2);
        }
        return false;
    }
    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        if(cal1 != null && cal2 != null) {
            int year1 = cal1.get(Calendar.YEAR);
            int year2 = cal2.get(Calendar.YEAR);

            return year1 == year2;
        }
        return false;
    }


    /**
     * 获取日期字符串
     * @return eg: 20150603
     */
    public static String getDateNumberFromCalendar(Calendar cal) {
        // A null calendar yields the all-zero placeholder. MONTH is zero-based, hence the + 1, so
        // 9 December 2015 formats as 20151209.
        if(cal == null) return "00000000";
        return String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }
    public static String getDateNumberFromDate(Date date) {
        if(date == null) return "00000000";
        // The deprecated Date getters count years from 1900 and months from zero and read the
        // default time zone.
        return String.format("%04d%02d%02d", date.getYear()+1900, date.getMonth() + 1, date.getDate());
    }
    /**
     * Returns null unless the string has exactly eight characters; non-digit text makes
     * Integer.valueOf throw NumberFormatException.
     */
    public static Calendar getCalendarFromDateNumber(String dateNumber) {
        Calendar cal = null;
        if(dateNumber != null && dateNumber.length() == 8) {
            cal = Calendar.getInstance();
            // clear() drops the time fields so the result is midnight of the parsed day. The
            // calendar stays lenient, so 20150230 resolves to 2 March 2015.
            cal.clear();
            cal.set(Calendar.YEAR, Integer.valueOf(dateNumber.substring(0, 4)));
            cal.set(Calendar.MONTH, Integer.valueOf(dateNumber.substring(4, 6)) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dateNumber.substring(6, 8)));
        }
        return cal;
    }

    /**
     * 获取年月字符串
     * @return eg: 201506
     */
    public static String getMonthNumberFromCalendar(Calendar cal) {
        // Uses the same layout as getDateNumberFromCalendar without the day, and a null calendar
        // yields six zeros.
        if(cal == null) return "000000";
        return String.format("%04d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
    }
    public static Calendar getCalendarFromMonthNumber(String monthNumber) {
        Calendar cal = null;
        if(monthNumber != null && monthNumber.length() == 6) {
            cal = Calendar.getInstance();
            // Only year and month are set after clear(), so the result is midnight on the first
            // day of that month.
            cal.clear();
            cal.set(Calendar.YEAR, Integer.valueOf(monthNumber.substring(0, 4)));
            cal.set(Calendar.MONTH, Integer.valueOf(monthNumber.substring(4, 6)) - 1);
        }
        return cal;
    }

    /**
     * 日历重置，去掉时分秒后面的
     * @param fields
     *           eg: Calendar.SECOND,Calendar.MINUTE,Calendar.HOUR,
     *              Calendar.DAY_OF_MONTH,Calendar.DAY_OF_WEEK,Calendar.WEEK_OF_MONTH,Calendar.DAY_OF_YEAR,Calendar.WEEK_OF_YEAR,
     *              Calendar.MONTH,Calendar.YEAR
     */
    public static void resetCalendar(Calendar cal, int... fields) {
        // Fields are set in the order given, each to its minimum for the calendar's current state;
        // for example, DAY_OF_MONTH becomes 1 and HOUR becomes 0. An empty list changes nothing,
        // and a null calendar throws once a field is given.
        for(int field : fields) {
            cal.set(field, cal.getActualMinimum(field));
        }
    }

    /**
     * 月份转汉字
     */
    public static String getMonthChinese(Calendar cal) {
        // Maps the zero-based MONTH field to its Chinese numeral, for example Calendar.NOVEMBER
        // (10) to 十一. A null calendar throws here.
        switch (cal.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                return "一";
            case Calendar.FEBRUARY:
                return "二";
            case Calendar.MARCH:
                return "三";
            case Calendar.APRIL:
                return "四";
            case Calendar.MAY:
                return "五";
            case Calendar.JUNE:
                return "六";
            case Calendar.JULY:
                return "七";
            case Calendar.AUGUST:
                return "八";
            case Calendar.SEPTEMBER:
                return "九";
            case Calendar.OCTOBER:
                return "十";
            case Calendar.NOVEMBER:
                return "十一";
            case Calendar.DECEMBER:
                return "十二";
        }
        return "";
    }

}
