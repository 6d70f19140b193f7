package com.music.classroom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the device's clock for the calendars (clock-in, statistics) and date labels. Dates
 * are written "yyyy-MM-dd" like the server's, a month header "yyyy年MM月".
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** A date such as "1960-1-1" in milliseconds; 0 when it is not a date. */
    public static long convertDateToLong(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The number of days of the current month, e.g. 28 in a February of a common year. */
    public static int getCurrentMonthLastDay() {
        return getMonthLastDay(0);
    }

    /** The number of days of the month offset months from the current one (-1 the last month). */
    public static int getMonthLastDay(int offset) {
        return month(offset).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The current month, e.g. "2024年05月". */
    public static String getCurrentYearAndMonth() {
        return getYearAndMonth(0);
    }

    /** The month offset months from the current one, e.g. "2024年04月" for -1 in May 2024. */
    public static String getYearAndMonth(int offset) {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month(offset).getTime());
    }

    /** The first day of the month offset months from the current one, e.g. "2024-04-01". */
    public static String getMonthFirstDate(int offset) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(month(offset).getTime());
    }

    /** The last day of the month offset months from the current one, e.g. "2024-04-30". */
    public static String getMonthLastDate(int offset) {
        Calendar calendar = month(offset);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
    }

    /** Today, e.g. "2024-05-20". */
    public static String getCurrentYearAndMonthAndDay() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /** Today's day of the month, 1 to 31. */
    public static Integer getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The weekday of the 1st of the current month as Calendar counts it: 1 Sunday, 2 Monday ... 7
     * Saturday, so a calendar whose first column is Sunday starts with value - 1 blank cells.
     */
    public static int getFirstDayOfMonth() {
        return getFirstDayOfMonth(0);
    }

    /** As getFirstDayOfMonth, for the month offset months from the current one. */
    public static int getFirstDayOfMonth(int offset) {
        return month(offset).get(Calendar.DAY_OF_WEEK);
    }

    /** The weekday of a date "yyyy-MM-dd", e.g. "周一"; "" when it is not a date. */
    public static String getWeekOfDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return "";
        }
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The 1st of the month offset months from the current one. */
    private static Calendar month(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        return calendar;
    }
}
