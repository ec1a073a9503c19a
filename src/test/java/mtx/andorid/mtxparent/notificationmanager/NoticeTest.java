/*
 * Follows the unread mark on the main screen from visible to gone. The test opens the notice list,
 * then the comment notices, opens one comment's detail, and finally switches tabs away and back
 * before reading the mark again.
 */
package mtx.andorid.mtxparent.notificationmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import mtx.andorid.AppHost;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.MessageFeedTest;
import mtx.andorid.mtxparent.homemanager.activity.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The unread mark on the feed, the notice list and the comment notices, read so the mark clears. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeTest {

    /**
     * Unwraps the pull-to-refresh widget found by id to the ListView inside it, whose adapter the
     * helpers below read.
     */
    private static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /**
     * Shifts the position past the header rows, so position 0 is the first data row even when the
     * list has a header. Passing null as the recycled view makes the adapter build a fresh row.
     */
    private static View row(ListView l, int position) {
        return l.getAdapter().getView(position + l.getHeaderViewsCount(), null, l);
    }

    @Test
    public void noticesAndCommentNoticesAreReadSoTheUnreadMarkClears() {
        Activity main = MessageFeedTest.messageTab();
        View dot = main.findViewById(R.id.action_bar_right_unread_image);
        assertEquals(View.VISIBLE, dot.getVisibility());

        main.findViewById(R.id.action_bar_right_container).performClick();
        Activity info = AppHost.next(main);
        MessageFeedTest.settle();
        ListView notices = list(info, R.id.info_list);
        // Only data rows are counted: with one header and one footer, an adapter count of 6 means
        // 4 notices.
        assertEquals(4, notices.getAdapter().getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount());
        assertEquals("家长会通知", ((TextView) row(notices, 0).findViewById(R.id.comment_content)).getText().toString());

        info.findViewById(R.id.comment_info_button).performClick();
        Activity comments = AppHost.next(info);
        MessageFeedTest.settle();
        View first = row(list(comments, R.id.comment_list), 0);
        assertEquals("不客气，小明很乖。", ((TextView) first.findViewById(R.id.comment_content)).getText().toString());
        // The row's message container is what opens the detail, and that activity must be
        // MessageDetailActivity.
        first.findViewById(R.id.message_container).performClick();
        Activity detail = AppHost.next(comments);
        assertEquals(MessageDetailActivity.class, detail.getClass());
        MessageFeedTest.settle();

        // The main screen goes to the school tab and back to the message tab before the final
        // read. settle lets pending work finish, so the mark's visibility is read after the
        // return.
        main.findViewById(R.id.school_linear).performClick();
        main.findViewById(R.id.message_linear).performClick();
        MessageFeedTest.settle();
        assertEquals(View.GONE, main.findViewById(R.id.action_bar_right_unread_image).getVisibility());
    }
}
