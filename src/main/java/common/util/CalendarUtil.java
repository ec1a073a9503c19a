/*
 * Static helpers that build a cleared Calendar for the first of a month and read day counts and
 * weekdays from it.
 */
package common.util;

import java.util.Calendar;

import mtx.andorid.mtxparent.attendmanager.entity.DateEntity;

/**
 * Month arithmetic for the attendance calendar. Months are 1-based; 0 and 13 roll into the
 * neighbouring year.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * February of a leap year gives 29.
     */
    public static int getMonthDays(int year, int month) {
        return firstOfMonth(year, month).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Grid column of the month's first day: 0 = Sunday ... 6 = Saturday.
     */
    public static int getWeekDayFromDate(int year, int month) {
        // A month starting on a Wednesday gives DAY_OF_WEEK 4 minus SUNDAY 1, so column 3.
        return firstOfMonth(year, month).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static boolean isCurrentMonth(DateEntity date) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 matches DateEntity's 1..12.
        return date.year == now.get(Calendar.YEAR) && date.month == now.get(Calendar.MONTH) + 1;
    }

    private static Calendar firstOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing drops the current time of day and other fields, so only the date that is set
        // counts.
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }
}
