/*
 * Checks calendar helpers with months numbered from 1: month lengths, the weekday of a month's
 * first day with Sunday as 0, and DateEntity rolling a month of 0 or 13 into the neighbouring
 * year.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mtx.andorid.mtxparent.attendmanager.entity.DateEntity;

import org.junit.Test;

public class CalendarUtilTest {

    @Test
    public void monthGridFollowsTheCalendar() {
        assertEquals(29, CalendarUtil.getMonthDays(2024, 2));
        assertEquals(31, CalendarUtil.getMonthDays(2025, 0)); // the card's "last month" of January
        assertEquals(0, CalendarUtil.getWeekDayFromDate(2025, 6)); // 2025-06-01 is a Sunday
        assertEquals(5, CalendarUtil.getWeekDayFromDate(2024, 3)); // 2024-03-01 is a Friday
    }

    @Test
    public void monthsOutsideTheYearRollOver() {
        // Month 0 of 2025 becomes December 2024.
        DateEntity december = new DateEntity(2025, 0, 31);
        assertEquals(2024, december.year);
        assertEquals(12, december.month);
        DateEntity january = new DateEntity(2025, 13, 1);
        assertEquals(2026, january.year);
        assertEquals(1, january.month);
        assertEquals(15, DateEntity.modifyDay(january, 15).day);

        DateEntity today = new DateEntity();
        // today's month is current and the next one is not, including across a year end through
        // the roll-over.
        assertTrue(CalendarUtil.isCurrentMonth(today));
        assertFalse(CalendarUtil.isCurrentMonth(new DateEntity(today.year, today.month + 1, 1)));
    }
}
