/*
 * Mutable year, month and day holder whose constructor normalises out-of-range months; the day is
 * never normalised.
 */
package mtx.andorid.mtxparent.attendmanager.entity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day; month runs 1..12.
 */
public class DateEntity implements Serializable {
    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public DateEntity() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A month outside 1..12 rolls into the neighbouring years: month 0 is December of year - 1,
     * month 13 January of year + 1.
     */
    public DateEntity(int year, int month, int day) {
        int m = month - 1;
        // Floors the division for negatives: month 0 gives m = -1, shift (-12)/12 = -1, then month
        // -1 + 12 + 1 = 12.
        int yearShift = m >= 0 ? m / 12 : (m - 11) / 12;
        this.year = year + yearShift;
        this.month = m - yearShift * 12 + 1;
        this.day = day;
    }

    public static DateEntity modifyDay(DateEntity base, int day) {
        // Keeps base's year and month and replaces only the day.
        return new DateEntity(base.year, base.month, day);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }
}
