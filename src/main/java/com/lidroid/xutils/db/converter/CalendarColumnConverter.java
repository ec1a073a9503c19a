/*
 * Stores a Calendar in an INTEGER column as epoch milliseconds and rebuilds it in the default time
 * zone on read, mapping null both ways.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.ColumnDbType;

import java.util.Calendar;

/**
 * Description: 数据库 ColumnConverter 辅助接口类
 */

public class CalendarColumnConverter implements ColumnConverter<Calendar> {

    private Calendar createCalendarFromTimeStamp(long timeStamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        return cal;
    }

    @Override
    public Calendar getFieldValue(Cursor cursor, int index) {
        // Checks isNull first so that a missing value comes back as null rather than as a
        // Calendar.
        return cursor.isNull(index) ? null : createCalendarFromTimeStamp(cursor.getLong(index));
    }

    @Override
    public Calendar getFieldValue(String fieldStringValue) {
        // Empty text gives null; "0" gives a Calendar at the epoch, and non-numeric text throws
        // NumberFormatException.
        return TextUtils.isEmpty(fieldStringValue) ? null : createCalendarFromTimeStamp(Long.valueOf(fieldStringValue));
    }

    @Override
    public Object fieldValue2ColumnValue(Calendar fieldValue) {
        return fieldValue == null ? null : fieldValue.getTimeInMillis();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
