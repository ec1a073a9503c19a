/*
 * Tests the message tab: ordering and paging, the second child's feed, likes and favourites shared
 * between the feed and the detail screen, comments and replies, and the fee and questionnaire
 * pages. Rows are built straight from the PullToRefreshListView's adapter, so they need not be on
 * screen. Pull-to-refresh and slow drags are faked with synthetic MotionEvents, and back passes
 * the detail screen's result to the main activity so that the feed can show changes made there.
 */
package mtx.andorid.mtxparent.homemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.db.sqlite.Selector;

import common.datasource.db.BaseEntityDao;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import mtx.andorid.AppHost;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The message tab, driven from the start as the one-child parent 13800000001 (and as 13800000002 for 小刚). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessageFeedTest {

    /** Logs in from the start and opens the message tab. */
    public static Activity messageTab() {
        Activity main = AppHost.tab(AppHost.login("13800000001", "123456"), R.id.message_linear);
        // Settling here lets the first page of the feed load before the test reads the list.
        settle();
        return main;
    }

    public static void settle() {
        // One settle round may leave follow-up work queued by earlier work; twenty rounds let such
        // chains run out.
        for (int i = 0; i < 20; i++) AppHost.settle();
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.drop_down_list_view)).getRefreshableView();
    }

    private static List<Long> ids(Activity a) {
        List<Long> out = new ArrayList<>();
        // Only AppMultimediaMessage items are collected, so the result holds message ids and no
        // other adapter entries.
        for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
            Object o = list(a).getAdapter().getItem(i);
            if (o instanceof AppMultimediaMessage) out.add(((AppMultimediaMessage) o).getMessageId());
        }
        return out;
    }

    /** The feed's row for this message, as the list's adapter draws it. */
    private static View row(Activity a, long id) {
        ListView l = list(a);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            // getView with a null convertView builds a fresh row each call; a row fetched before a
            // refresh keeps its old data, which is why the tests fetch rows again afterwards.
            if (o instanceof AppMultimediaMessage && ((AppMultimediaMessage) o).getMessageId() == id) return l.getAdapter().getView(i, null, l);
        }
        throw new AssertionError("no row for message " + id);
    }

    /** Drags the list down from its top (refresh) or up from its end (older page) and waits for the answer. */
    private static void pull(Activity a, boolean down) {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.drop_down_list_view);
        if (!down) {
            // For the older page, the list first scrolls in 50 steps of 200 pixels so that it sits
            // at its end before the pull.
            for (int i = 0; i < 50; i++) ptr.getRefreshableView().scrollListBy(200);
            settle();
        }
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, d = down ? 1 : -1;
        // A down, then moves of 100, 4 and 1000 pixels from the centre, then an up; multiplying by
        // d makes the same sequence pull down or up.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 4},
                {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            long t = SystemClock.uptimeMillis();
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, y + d * e[1], 0));
        }
        // The list must be refreshing right after the gesture; the helper then waits until the
        // reply has ended the refresh.
        assertTrue(ptr.isRefreshing());
        AppHost.waitFor(() -> !ptr.isRefreshing());
    }

    /** A slow finger drag on the feed by each offset in turn (negative: towards older messages), then let go. */
    private static void drag(Activity a, int... moves) {
        View v = a.findViewById(R.id.drop_down_list_view);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis(), t = down;
        v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int m : moves) {
            // Each offset is split into 50-pixel steps 1000 ms apart in event time, so the drag is
            // slow rather than a fling; -5000 becomes 100 upward steps. The down time stays fixed
            // for the whole gesture.
            for (int i = 0; i < Math.abs(m) / 50; i++) {
                y += Math.signum(m) * 50;
                v.dispatchTouchEvent(MotionEvent.obtain(down, t += 1000, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The colour drawn near the top left corner of a picture cell, once its fade-in has passed. */
    private static int drawn(View cell) {
        // Idling the main looper for 500 ms lets the fade-in finish; the sample is taken a tenth
        // of the way in from the top left corner, away from the edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        return bitmap.getPixel(cell.getWidth() / 10, cell.getHeight() / 10);
    }

    /** Leaves the detail screen and hands its result to the feed, as the system would. */
    private static void back(Activity main, Activity detail) {
        detail.finish();
        // Delivers the result code and intent set by the detail screen to main, paired with the
        // detail's own intent.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        AppHost.settle();
    }

    @Test
    public void feedShowsTheChildsMessagesNewestFirstKeepsThemAndPages() {
        Activity main = messageTab();
        List<Long> all = Arrays.asList(8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L);
        // All eight messages arrive newest first, each row with the view for its kind, and all
        // eight are stored through BaseEntityDao.
        assertEquals(all, ids(main));
        assertNotNull(row(main, 3).findViewById(R.id.payment_content));
        assertEquals("家长满意度调查", text(row(main, 4), R.id.question_title));
        assertEquals(2, ((GridView) row(main, 2).findViewById(R.id.message_image_gridview)).getAdapter().getCount());
        BaseEntityDao dao = BaseEntityDao.getInstance("1001");
        assertEquals(8, dao.getAll(Selector.from(AppMultimediaMessage.class)).size());

        // Asking for an older page and refreshing must both leave the same ids, and the stored
        // count stays at eight.
        pull(main, false);
        assertEquals(all, ids(main));
        assertEquals(8, dao.getAll(Selector.from(AppMultimediaMessage.class)).size());
        pull(main, true);
        assertEquals(all, ids(main));
    }

    @Test
    public void messageOfAnotherTypeShowsAsACardAndTheEndAsksOnceForOlderWhileTheyLoad() {
        Activity choice = AppHost.login("13800000002", "abc12345");
        ListView kids = (ListView) choice.findViewById(R.id.child_list);
        AppHost.waitFor(() -> kids.getAdapter().getCount() == 2);
        // Picks the second child in the choice list; its feed includes message 10, which shows as
        // an info card.
        kids.performItemClick(kids.getAdapter().getView(1, null, kids), 1, 1);
        Activity main = AppHost.tab(AppHost.next(choice), R.id.message_linear);
        settle();
        assertEquals(Arrays.asList(10L, 8L, 7L, 6L, 4L, 3L, 2L, 1L), ids(main));
        assertEquals("小刚报名了周五的亲子运动会。", text(row(main, 10), R.id.info_content_text));

        String feed = "rest/v1/sec/message/homemessage/parent";
        // Two drags to the end, the second made before the first answer arrives, must add exactly
        // one request to the feed endpoint's hit count.
        int asked = AppHost.server().hits(feed);
        drag(main, -5000); // to the end and let go: older messages are asked for
        drag(main, 1000, -5000); // away and back to the end before they have come
        settle();
        assertEquals(asked + 1, AppHost.server().hits(feed));
    }

    @Test
    public void likeAndFavouriteFollowInFeedAndDetailAndComeBackAfterRefresh() {
        Activity main = messageTab();
        View r = row(main, 5);
        r.findViewById(R.id.some_praise_linear).performClick();
        r.findViewById(R.id.collection_linear).performClick();
        settle();
        assertEquals("1", text(r, R.id.some_praise_count));
        assertEquals(R.drawable.some_praise_image_2x, icon(r, R.id.some_praise_image));
        assertEquals(R.drawable.favourite_image_2x, icon(r, R.id.collection_image));
        // After the refresh the row is rebuilt from reloaded data, so the liked and favoured state
        // must come back with it.
        pull(main, true);
        r = row(main, 5);
        assertEquals("1", text(r, R.id.some_praise_count));
        assertEquals(R.drawable.some_praise_image_2x, icon(r, R.id.some_praise_image));
        assertEquals(R.drawable.favourite_image_2x, icon(r, R.id.collection_image));

        r.performClick();
        Activity detail = AppHost.next(main);
        settle();
        View card = detail.findViewById(R.id.message_detail_item);
        assertEquals("1", text(card, R.id.some_praise_count));
        card.findViewById(R.id.some_praise_linear).performClick();
        card.findViewById(R.id.collection_linear).performClick();
        settle();
        // Clicking both again in the detail undoes them: zero likes show as an empty count and
        // both icons go back to their un- drawables.
        assertEquals("", text(card, R.id.some_praise_count));
        assertEquals(R.drawable.un_some_praise_image_2x, icon(card, R.id.some_praise_image));
        assertEquals(R.drawable.un_favourite_image_2x, icon(card, R.id.collection_image));
        detail.findViewById(R.id.show_like_btn).performClick();
        assertEquals(0, ((ListView) detail.findViewById(R.id.extra_list_view)).getAdapter().getCount());
        back(main, detail);
        assertEquals("", text(row(main, 5), R.id.some_praise_count));
        pull(main, true);
        r = row(main, 5);
        assertEquals("", text(r, R.id.some_praise_count));
        assertEquals(R.drawable.un_some_praise_image_2x, icon(r, R.id.some_praise_image));
        assertEquals(R.drawable.un_favourite_image_2x, icon(r, R.id.collection_image));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShowsPicturesCommentsLikesTakesCommentsAndRepliesAndGivesTheCountBack() {
        Activity main = messageTab();
        String before = text(row(main, 2), R.id.comment_count);
        row(main, 2).findViewById(R.id.comment_linear).performClick();
        Activity detail = AppHost.next(main);
        settle();
        View card = detail.findViewById(R.id.message_detail_item);
        GridView pictures = (GridView) card.findViewById(R.id.message_image_gridview);
        assertEquals(2, pictures.getAdapter().getCount());
        // Polls until the first picture cell draws the expected colour, which shows that its image
        // has loaded and faded in.
        AppHost.waitFor(() -> drawn(pictures.getChildAt(0)) == 0xff3ca046);
        ListView extra = (ListView) detail.findViewById(R.id.extra_list_view);
        int comments = extra.getAdapter().getCount();
        // The detail starts with as many comments as the feed row's count, and entry 1 is a reply.
        assertEquals(Integer.parseInt(before), comments);
        assertTrue(text(extra.getAdapter().getView(1, null, extra), R.id.comment_content).startsWith("回复小红爸爸"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_comment_linear).getVisibility());
        detail.findViewById(R.id.show_like_btn).performClick();
        assertEquals(2, extra.getAdapter().getCount());
        detail.findViewById(R.id.show_comment_btn).performClick();
        card.findViewById(R.id.comment_linear).performClick();
        EditText box = (EditText) detail.findViewById(R.id.comment_edittext);
        box.setText("  ");
        detail.findViewById(R.id.send_comment_btn).performClick();
        // A comment of spaces only is refused with a toast.
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        box.setText("风车真好看");
        detail.findViewById(R.id.send_comment_btn).performClick();
        settle();
        assertEquals(comments + 1, extra.getAdapter().getCount());
        // Clicking a comment makes the next send a reply to it, shown in the box's hint; the sent
        // text is the hint, a colon and the typed words.
        extra.performItemClick(extra.getAdapter().getView(1, null, extra), 1, 1);
        assertEquals("回复王老师", box.getHint().toString());
        box.setText("谢谢老师");
        detail.findViewById(R.id.send_comment_btn).performClick();
        settle();
        assertEquals(comments + 2, extra.getAdapter().getCount());
        assertEquals("回复王老师:谢谢老师", text(extra.getAdapter().getView(comments + 1, null, extra), R.id.comment_content));
        assertEquals("" + (comments + 2), text(card, R.id.comment_count));

        // The long-click listener is called directly for the last comment; the dialog's first item
        // deletes it, so the list and the card's count each drop by one.
        extra.getOnItemLongClickListener().onItemLongClick(extra, null, comments + 1, comments + 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        settle();
        assertEquals(comments + 1, extra.getAdapter().getCount());
        assertEquals("" + (comments + 1), text(card, R.id.comment_count));
        back(main, detail);
        // The count changed in the detail must reach the feed row through back.
        assertEquals("" + (comments + 1), text(row(main, 2), R.id.comment_count));
    }

    @Test
    public void feeAndQuestionnaireOpenTheirPages() throws Exception {
        Activity main = messageTab();
        row(main, 3).findViewById(R.id.payment_item).performClick();
        Activity web = AppHost.next(main);
        assertEquals("缴费单详情", text(web.getWindow().getDecorView(), R.id.action_bar_center_text));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("rest/v1/fee/page/view?messageId=3&childId=201"));
        // The page fetched from the fee URL must contain the bill amount.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("450.00"));

        row(main, 4).findViewById(R.id.question_item).performClick();
        web = AppHost.next(main);
        assertEquals("问卷调查", text(web.getWindow().getDecorView(), R.id.action_bar_center_text));
        url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("rest/v1/page/survey-1"));
        // Opening and closing the stream throws if the questionnaire page cannot be fetched.
        new URL(url).openStream().close();

        row(main, 8).findViewById(R.id.question_item).performClick();
        // Message 8 is still being published, so its questionnaire shows a toast instead of a
        // page.
        assertEquals("此消息还在发布中。。请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
