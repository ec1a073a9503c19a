/*
 * Checks the attendance calendar opened from the class tab after login. Tests page through months
 * with the previous and next arrows or with the pager. assertShows builds the expected day marks
 * and reasons from PATTERN, then settles until the shown card's pixels and the reason list match.
 * Holding the lock on AppHost.server() lets a test inspect a month before its reply is handled, to
 * check that marks from another month never appear on it.
 */
package mtx.andorid.mtxparent.attendmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import mtx.andorid.AppHost;
import mtx.andorid.mtxparent.MainActivity;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.attendmanager.activity.AttendActivity;
import mtx.andorid.mtxparent.attendmanager.adapter.CalendarViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AttendTest {
    /** The seed's attendance of child 201: one letter per weekday, ending today. */
    private static final String PATTERN = "NNNNNNSSNNNNNNNNANNNNN";

    @Test
    public void calendarShowsEachMonthsDaysAndReasons() {
        Activity attend = attendance(login());
        YearMonth now = YearMonth.now();
        assertShows(attend, now);
        attend.findViewById(R.id.desc_slide).performClick();
        assertShows(attend, now.minusMonths(1));
        ViewPager pager = attend.findViewById(R.id.calendar_view_pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertShows(attend, now);
        attend.findViewById(R.id.add_slide).performClick();
        assertShows(attend, now.plusMonths(1));
    }

    /**
     * A month switched to shows its own days with no marks until its reply comes, not the marks of
     * the month left; and a reply that comes after its month was left is not drawn.
     */
    @Test
    public void calendarMarksOnlyTheShownMonth() throws InterruptedException {
        Activity attend = attendance(login());
        YearMonth now = YearMonth.now();
        assertShows(attend, now);
        // The stand-in answers one call at a time under its lock: holding it holds the replies back.
        synchronized (AppHost.server()) {
            attend.findViewById(R.id.desc_slide).performClick();
            // Inside the lock the earlier month's reply cannot be answered, so its days must be
            // unmarked and its list empty; once the block ends, the next call expects the full
            // marks.
            assertShows(attend, now.minusMonths(1), false);
        }
        assertShows(attend, now.minusMonths(1));
        attend.findViewById(R.id.add_slide).performClick();
        Thread.sleep(1000); // this month's reply comes in, still unhandled
        synchronized (AppHost.server()) {
            // This click leaves the current month while its reply has come in but is not yet
            // handled; settle then runs that reply, and the following month must stay unmarked.
            attend.findViewById(R.id.add_slide).performClick();
            AppHost.settle();
            assertShows(attend, now.plusMonths(1), false);
        }
    }

    /** Left by its back button and opened again, the attendance screen shows its calendar again. */
    @Test
    public void calendarShowsAgainWhenReopened() {
        Activity main = login();
        Activity attend = attendance(main);
        assertShows(attend, YearMonth.now());
        attend.findViewById(R.id.action_bar_left_container).performClick();
        assertTrue(attend.isFinishing());
        assertShows(attendance(main), YearMonth.now());
    }

    private static Activity login() {
        Activity main = AppHost.login("13800000001", "123456");
        assertTrue(AppHost.describe(main), main instanceof MainActivity);
        return main;
    }

    /** Opens the attendance screen from the class tab. */
    private static Activity attendance(Activity main) {
        main.findViewById(R.id.attend_count_button).performClick();
        Activity attend = AppHost.next(main);
        assertTrue(attend instanceof AttendActivity);
        return attend;
    }

    /** The month's title, each day's mark as drawn on the shown card, and the listed reasons. */
    private static void assertShows(Activity attend, YearMonth month) {
        assertShows(attend, month, true);
    }

    /** As above; before the month's reply is handled (answered false), no day marked and no reason listed. */
    private static void assertShows(Activity attend, YearMonth month, boolean answered) {
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月",
                ((TextView) attend.findViewById(R.id.current_month_tv)).getText().toString());
        TreeMap<LocalDate, String> days = new TreeMap<>();
        LocalDate day = LocalDate.now();
        // Walks back from today, skipping Saturdays and Sundays; i drops only on weekdays. When
        // answered is false the loop never runs, so every day is expected empty. For example, if
        // today is a Monday, the last letter goes to today and the one before it to the previous
        // Friday.
        for (int i = PATTERN.length() - 1; answered && i >= 0; day = day.minusDays(1)) {
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                char k = PATTERN.charAt(i--);
                days.put(day, k == 'S' ? "SICK_LEAVE" : k == 'A' ? "AFFAIR_LEAVE" : "NORMAL");
            }
        }
        List<String> marks = new ArrayList<>(), reasons = new ArrayList<>();
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            String code = days.get(d);
            // Days outside PATTERN, including every day of a future month, are expected empty;
            // only non-NORMAL days get a reason row, written as the ISO date, a space and the
            // reason text.
            marks.add(code == null ? "empty" : code.equals("NORMAL") ? "normal" : "exception");
            if (code != null && !code.equals("NORMAL")) {
                reasons.add(d + " " + (code.equals("SICK_LEAVE") ? "病假：感冒发烧" : "事假：回老家"));
            }
        }
        ViewPager pager = attend.findViewById(R.id.calendar_view_pager);
        // The adapter keeps three reusable cards, so the card for the current item is the one at
        // its index modulo 3.
        View card = ((CalendarViewAdapter<?>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
        ListView list = attend.findViewById(R.id.attend_data_list);
        // getValue runs from Monday 1 to Sunday 7, and modulo 7 makes Sunday 0, which gives the
        // first day's column in a Sunday-first week; a month starting on a Wednesday gives 3.
        int first = month.atDay(1).getDayOfWeek().getValue() % 7;
        // Settles up to 200 times until both marks and rows match, then asserts again so a
        // mismatch is reported with the month.
        for (int i = 0; i < 200 && !(marks.equals(marks(card, first, marks.size())) && reasons.equals(rows(list))); i++) {
            AppHost.settle();
        }
        assertEquals(month.toString(), marks, marks(card, first, marks.size()));
        assertEquals(reasons, rows(list));
    }

    /** Which status circle is drawn under each day of the month, read from the card's pixels. */
    private static List<String> marks(View card, int first, int length) {
        Bitmap shown = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(shown));
        // The reference colours are the centre pixels of the two circle drawables, and they are
        // compared exactly with the card's pixels.
        int normal = centre(card, R.drawable.calendar_select_2x), exception = centre(card, R.drawable.calendar_unselect_2x);
        // The card is read as a 7 by 6 grid; position p maps to column p % 7 and row p / 7,
        // sampled at the cell's horizontal centre 6 pixels above its bottom, e.g. p = 10 is column
        // 3 of row 1.
        int w = card.getWidth() / 7, h = card.getHeight() / 6;
        List<String> marks = new ArrayList<>();
        for (int p = first; p < first + length; p++) {
            int pixel = shown.getPixel(p % 7 * w + w / 2, p / 7 * h + h - 6);
            marks.add(pixel == normal ? "normal" : pixel == exception ? "exception" : "empty");
        }
        return marks;
    }

    private static int centre(View view, int drawable) {
        Bitmap b = BitmapFactory.decodeResource(view.getResources(), drawable);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.attend_data_item_date)).getText() + " "
                    + ((TextView) row.findViewById(R.id.attend_data_item_reason)).getText());
        }
        return rows;
    }
}
