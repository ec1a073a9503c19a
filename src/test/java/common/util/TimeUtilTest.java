/*
 * Checks the two-way conversion between text dates and timestamps, its handling of 0 and
 * unparsable text, and the relative wording used for recent times.
 */
package common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilTest {
    /**
     * One day in milliseconds: 86 400 000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void birthdayRoundTripsThroughTheProfileFormat() {
        long birthday = TimeUtil.convertTimeToTimestamp("2019-03-08", "yyyy-MM-dd");
        assertEquals("2019-03-08", TimeUtil.convertTimestampToTime(birthday, "yyyy-MM-dd"));
        // 0 formats as empty text and unparsable text parses to 0, so each side's empty value maps
        // to the other's.
        assertEquals("", TimeUtil.convertTimestampToTime(0, "yyyy-MM-dd"));
        assertEquals(0, TimeUtil.convertTimeToTimestamp("not a date", "yyyy-MM-dd"));
    }

    @Test
    public void feedTimesAreRelativeForNearDaysAndDatedBeyond() {
        long now = System.currentTimeMillis();
        long yesterday = now - DAY;
        // A time one day back gets the prefix literal followed by its hour and minute; the
        // expected text uses the same formatter, so it matches the current time zone.
        assertEquals("昨天 " + TimeUtil.convertTimestampToTime(yesterday, "HH:mm"),
                TimeUtil.covertTimestampToTimeBefore(yesterday));
        long older = now - 10 * DAY;
        // Ten days back falls outside the relative range and shows the full date and time.
        assertEquals(TimeUtil.convertTimestampToTime(older, "yyyy-MM-dd HH:mm"),
                TimeUtil.covertTimestampToTimeBefore(older));
    }
}
