/*
 * Checks that every layout in R.layout inflates under Robolectric, and that the views the app's
 * code casts have the expected types. setUp must run first: it puts SoLoader in test mode and
 * builds a themed context that inflate uses for every layout. The test first inflates each layout
 * found by reflection, then walks CASTS, inflating a fresh copy of the layout for each row and
 * looking up its id.
 */
package mtx.andorid.mtxparent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import mtx.andorid.mtxparent.weight.*;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LayoutsTest {
    /** layout, id, class the code casts it to */
    private static final Object[][] CASTS = {
            {R.layout.activity_collection, R.id.drop_down_list_view, PullToRefreshListView.class},
            {R.layout.fragment_message, R.id.drop_down_list_view, PullToRefreshListView.class},
            {R.layout.activity_info_list, R.id.info_list, PullToRefreshListView.class},
            {R.layout.activity_notification_comment_list, R.id.comment_list, PullToRefreshListView.class},
            {R.layout.photo_item, R.id.photo_wall_item_photo, SimpleDraweeView.class},
            {R.layout.photo_preview_view, R.id.scale_image, TouchImageView.class},
            {R.layout.message_detail_view, R.id.message_image_gridview, GridViewForScrollView.class},
            {R.layout.activity_message_detail, R.id.scroll_view, StretchScrollView.class},
            {R.layout.activity_message_detail, R.id.scroll_container, ResizeListenLinearLayout.class},
            {R.layout.activity_message_detail, R.id.extra_list_view, ListView.class},
            {R.layout.activity_class_album_list, R.id.class_album_grid, GridViewForScrollView.class},
            {R.layout.activity_album_detail, R.id.album_grid, GridViewForScrollView.class},
            {R.layout.activity_recipe_week_list, R.id.recipe_week_list, ListViewForScrollView.class},
            {R.layout.fragment_my_info, R.id.scroll_view, PullScrollView.class},
            {R.layout.view_action_bar, R.id.action_bar_bg, RelativeLayout.class},
            {R.layout.activity_modify_password, R.id.my_info_actionbar, ActionBarWeight.class},
            {R.layout.activity_modify_phone, R.id.my_info_actionbar, ActionBarWeight.class},
    };

    private Context context;

    @Before
    public void setUp() {
        SoLoader.setInTestMode();
        // The views need a theme to resolve their attributes against; a platform theme is used so
        // the check does not depend on the app's own styles.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_Light_NoTitleBar);
    }

    private View inflate(int layout) {
        // With attachToRoot true, the returned view is the FrameLayout parent rather than the
        // layout's root; findViewById on it still searches the inflated tree, and the parent gives
        // the root its layout params.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), true);
    }

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeCasts() throws Exception {
        // Every public field of R.layout is read as a layout id; any RuntimeException from
        // inflating is rethrown as an AssertionError naming the field, so the report shows which
        // layout failed.
        for (Field f : R.layout.class.getFields()) {
            try {
                inflate(f.getInt(null));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + f.getName() + " does not inflate", e);
            }
        }
        for (Object[] c : CASTS) {
            View v = inflate((Integer) c[0]).findViewById((Integer) c[1]);
            String what = context.getResources().getResourceEntryName((Integer) c[1])
                    + " in " + context.getResources().getResourceEntryName((Integer) c[0]);
            assertNotNull(what + " missing", v);
            // isInstance also accepts subclasses; on failure the message gives the id and layout
            // entry names and the class actually found, e.g. a plain ListView where
            // PullToRefreshListView was expected.
            assertTrue(what + " is " + v.getClass().getSimpleName(), ((Class<?>) c[2]).isInstance(v));
        }
    }
}
