/*
 * Exercises the class tab after logging in with the one-child account: the contact list and its
 * call dialog, the class album through to saving a photo from the preview, the child's own album,
 * and the weekly recipe pages. Each test clicks a button on the main screen, takes the activity
 * that follows from AppHost.next and waits with AppHost.waitFor for the server's data to show. An
 * image counts as loaded once its ImageView holds a bitmap 48 pixels wide.
 */
package mtx.andorid.mtxparent.classmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import mtx.andorid.AppHost;
import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.MainActivity;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.classmanager.activity.AlbumDetailActivity;
import mtx.andorid.mtxparent.classmanager.activity.ClassAlbumListActivity;
import mtx.andorid.mtxparent.classmanager.activity.RecipeWebActivity;
import mtx.andorid.mtxparent.classmanager.activity.RecipeWeekListActivity;
import mtx.andorid.mtxparent.photomanager.activity.PhotoPreviewActivity;
import mtx.andorid.mtxparent.weight.ActionBarWeight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClassTabTest {

    @Test
    public void contactsOfferToCallTheTappedNumber() {
        Activity main = login();
        LinearLayout contacts = main.findViewById(R.id.contact_linear);
        // The list fills asynchronously, so the test waits for its four children before it reads
        // their texts or clicks child 2, whose number the dialog must show.
        AppHost.waitFor(() -> contacts.getChildCount() == 4);
        assertTrue(AppHost.describe(main), AppHost.describe(main).contains("[阳光幼儿园] [01062345678]")
                && AppHost.describe(main).contains("[李老师] [13900000002]"));
        contacts.getChildAt(2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13900000002", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the positive button lets pending main-thread work run before the started
        // intent is read.
        AppHost.settle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
    }

    @Test
    public void classAlbumOpensPhotosPreviewAndSavesOne() {
        Activity main = login();
        main.findViewById(R.id.class_album_button).performClick();
        Activity albums = AppHost.next(main);
        assertTrue(albums instanceof ClassAlbumListActivity);
        GridView grid = albums.findViewById(R.id.class_album_grid);
        // Both cells must exist and the second cover must hold its loaded bitmap before the titles
        // are checked and a cell is clicked.
        AppHost.waitFor(() -> grid.getChildCount() == 2 && loaded(grid.getChildAt(1).findViewById(R.id.class_album_cover)));
        assertTrue(AppHost.describe(albums).contains("[春游] [六一儿童节]"));
        grid.getChildAt(0).performClick();
        Activity detail = AppHost.next(albums);
        assertEquals("春游", ((ActionBarWeight) detail.findViewById(R.id.action_bar)).getmCenterTextView().getText());
        GridView photos = detail.findViewById(R.id.album_grid);
        AppHost.waitFor(() -> photos.getChildCount() == 3);
        photos.getChildAt(1).findViewById(R.id.album_photo).performClick();
        Activity preview = AppHost.next(detail);
        assertTrue(preview instanceof PhotoPreviewActivity);
        TextView title = ((ActionBarWeight) preview.findViewById(R.id.action_bar)).getmCenterTextView();
        // Tapping the second of three photos opens the preview at index 1, titled 2/3; moving the
        // pager to index 2 must change the title to 3/3.
        assertEquals("2/3", title.getText());
        ViewPager pager = preview.findViewById(R.id.image_viewpager);
        pager.setCurrentItem(2);
        AppHost.settle();
        assertEquals("3/3", title.getText());
        // The pager's children are not ordered by page index, so currentPage finds the page by its
        // position.
        ImageView photo = currentPage(pager).findViewById(R.id.scale_image);
        AppHost.waitFor(() -> loaded(photo));
        photo.performLongClick();
        // The long click shows a popup whose first button saves the photo. The test then expects
        // one non-empty file in PHOTO_SAVE_PATH and one insert into the external images table,
        // with no delete.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) pop.getContentView().findViewById(R.id.pop_buttons_layout)).getChildAt(0).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片保存成功"));
        File[] saved = new File(MtxParent.PHOTO_SAVE_PATH).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        ShadowContentResolver gallery = shadowOf(preview.getContentResolver());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        assertTrue(gallery.getDeletedUris().isEmpty());
    }

    @Test
    public void babyAlbumShowsTheChildsOwnPhotos() {
        Activity main = login();
        main.findViewById(R.id.child_album_button).performClick();
        Activity detail = AppHost.next(main);
        assertTrue(detail instanceof AlbumDetailActivity);
        GridView photos = detail.findViewById(R.id.album_grid);
        AppHost.waitFor(() -> photos.getChildCount() == 2 && loaded(photos.getChildAt(0).findViewById(R.id.album_photo)));
        assertTrue(AppHost.describe(detail).contains("[宝宝相册]"));
    }

    @Test
    public void recipeWeeksOpenTheirPages() {
        Activity main = login();
        main.findViewById(R.id.class_eat_menu_button).performClick();
        Activity weeks = AppHost.next(main);
        assertTrue(weeks instanceof RecipeWeekListActivity);
        AppHost.waitFor(() -> AppHost.describe(weeks).contains("[2025年5月] [第四周（5.26-5.30）]"));
        ViewGroup list = weeks.findViewById(R.id.recipe_week_list);
        // The first row of the week list is a month with its weeks; child 2 of its container is
        // the third week, whose page is expected to load.
        ViewGroup june = list.getChildAt(0).findViewById(R.id.recipe_weeks_container);
        june.getChildAt(2).performClick();
        Activity page = AppHost.next(weeks);
        assertTrue(page instanceof RecipeWebActivity);
        assertTrue(AppHost.describe(page).contains("[第二周（6.9-6.13）]"));
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The expected URL is the server address from the mtx.server system property followed by
        // the recipe page path.
        assertEquals(System.getProperty("mtx.server") + "/MTXPlatform-service/rest/v1/page/recipe-2025-06-2", url);
    }

    private static boolean loaded(View image) {
        // True only when the view holds a BitmapDrawable 48 pixels wide; any other drawable fails,
        // so waitFor keeps polling.
        return ((ImageView) image).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() == 48;
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is current when its left edge equals the pager's horizontal scroll; if none
            // matches, the test fails.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    /** Logged in with the one-child account: the main screen. */
    private static Activity login() {
        Activity main = AppHost.login("13800000001", "123456");
        assertTrue(AppHost.describe(main), main instanceof MainActivity);
        return main;
    }
}
