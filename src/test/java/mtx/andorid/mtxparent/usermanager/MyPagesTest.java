/*
 * Exercises the my tab after logging in with the one-child account: profile display and edits, the
 * head-image upload through the picker, crop result and upload service, favourites paging, the
 * settings pages and the update check. Pictures are compared by their centre pixel within a small
 * colour tolerance. That relies on native graphics mode, so decoded bitmaps hold real pixels.
 * MediaStoreStandIn serves the picture index the picker reads, while drag and dialogOn drive a
 * pull gesture and find dialogs by their owner.
 */
package mtx.andorid.mtxparent.usermanager;

import static mtx.andorid.AppHost.open;
import static mtx.andorid.AppHost.tab;
import static mtx.andorid.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import mtx.andorid.AppHost;
import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.homemanager.activity.MessageDetailActivity;
import mtx.andorid.mtxparent.homemanager.entity.AppMultimediaMessage;
import mtx.andorid.mtxparent.photomanager.activity.PhotoSelectActivity;
import mtx.andorid.mtxparent.usermanager.activity.ChildInfoActivity;
import mtx.andorid.mtxparent.usermanager.activity.CollectionActivity;
import mtx.andorid.mtxparent.usermanager.activity.ParentDetailInfoActivity;
import mtx.andorid.mtxparent.usermanager.activity.SettingActivity;
import mtx.andorid.mtxparent.usermanager.service.HeadImageUploadService;
import mtx.andorid.mtxparent.weight.SettingItem;
import mtx.andorid.mtxparent.weight.SettingMenu;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "my" tab and the pages under it, driven from the start with the one-child seed account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyPagesTest {

    @Test
    public void myPageShowsTheParentAndOpensEachPage() throws Exception {
        Activity main = tab(AppHost.login("13800000001", "123456"), R.id.my_linear);
        assertEquals("小明妈妈", text(main, R.id.user_info_name_mode));
        assertEquals("13800000001", text(main, R.id.user_info_phone_mode));
        ImageView head = (ImageView) main.findViewById(R.id.user_header_image_mode);
        // The expected colour is the centre pixel of the image file read from the working
        // directory. The head view is polled until its centre matches within the tolerance of
        // same.
        int orange = centre(decode("stubs/server/avatar-orange.png"));
        waitFor(() -> same(pixel(head), orange));
        // With only one child, the change-child button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.child_change_mode).getVisibility());

        assertTrue(open(main, R.id.child_detail_mode) instanceof ChildInfoActivity);
        assertTrue(open(main, R.id.favourite_detail_mode) instanceof CollectionActivity);
        assertTrue(open(main, R.id.setting_detail_mode) instanceof SettingActivity);
        assertTrue(open(main, R.id.user_header_image_mode) instanceof ParentDetailInfoActivity);
    }

    @Test
    public void childProfileEditsAreSavedAndLeavingAsksFirst() {
        Activity main = tab(AppHost.login("13800000001", "123456"), R.id.my_linear);
        Activity profile = open(main, R.id.child_detail_mode);
        waitFor(() -> "小明".equals(item(profile, R.id.child_name_item).getText().toString()));
        assertEquals("男", item(profile, R.id.child_gender_item).getText().toString());
        assertEquals("2020-01-19", item(profile, R.id.child_birthday_item).getText().toString());

        // The right bar button is pressed before any item is changed, and the same button later
        // saves.
        profile.findViewById(R.id.action_bar_right_container).performClick();
        item(profile, R.id.child_gender_item).performClick();
        ViewGroup choices = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_buttons_layout);
        // Index 1 is the popup's second button; the check below expects it to have changed the
        // gender.
        choices.getChildAt(1).performClick();
        item(profile, R.id.child_birthday_item).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 is June and the field shows 2019-06-01.
        date.updateDate(2019, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle runs the pending work, so the item texts are updated before they are read.
        AppHost.settle();
        assertEquals("女", item(profile, R.id.child_gender_item).getText().toString());
        assertEquals("2019-06-01", item(profile, R.id.child_birthday_item).getText().toString());

        // Pressing back with unsaved edits opens a dialog and leaves the page open. The negative
        // button is taken, and the page still saves the edits afterwards.
        profile.findViewById(R.id.action_bar_left_container).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修改未完成，是否放弃修改?", shadowOf(ask).getTitle().toString());
        assertFalse(profile.isFinishing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();

        profile.findViewById(R.id.action_bar_right_container).performClick();
        waitFor(profile::isFinishing);
        assertEquals("信息更新成功", ShadowToast.getTextOfLatestToast());

        // Reopening shows what the server now holds, so the edit must have been saved and not only
        // displayed.
        Activity again = open(main, R.id.child_detail_mode);
        waitFor(() -> "女".equals(item(again, R.id.child_gender_item).getText().toString()));
        assertEquals("2019-06-01", item(again, R.id.child_birthday_item).getText().toString());
    }

    @Test
    public void pickedHeadImageIsUploadedAndShown() throws Exception {
        AppHost.server();
        // A 60×60 magenta PNG is written under external storage and then indexed, so the picker
        // has exactly this file to offer.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/head.png");
        picture.getParentFile().mkdirs();
        Bitmap magenta = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        magenta.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            magenta.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The phone's picture index holds the new file.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert goes through MediaStoreStandIn, which adds date_modified to the row.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Activity main = tab(AppHost.login("13800000001", "123456"), R.id.my_linear);
        Activity profile = open(main, R.id.child_detail_mode);
        waitFor(() -> item(profile, R.id.child_name_item).getText().length() > 0);
        profile.findViewById(R.id.action_bar_right_container).performClick();
        profile.findViewById(R.id.child_head_image).performClick();
        Activity select = AppHost.next(profile);
        assertTrue(select instanceof PhotoSelectActivity);
        GridView grid = (GridView) select.findViewById(R.id.main_gridView);
        // With one indexed picture the grid has two cells, and the picture is the one at index 1.
        assertEquals(2, grid.getAdapter().getCount());
        grid.getChildAt(1).findViewById(R.id.photo_wall_item_photo).performClick();

        // The phone's crop screen: it gets the picked file and returns the cropped bitmap.
        Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer is the picked file, decoded and scaled to 150×150, returned as the
        // "data" extra.
        Bitmap cropped = Bitmap.createScaledBitmap(decode(crop.getData().getPath()), 150, 150, false);
        // Feeding the result back must finish the picker. Its result is then handed to the profile
        // page, matched by the intent that started the picker.
        shadowOf(select).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(select.isFinishing());
        shadowOf(profile).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HeadImageUploadService.class.getName(), upload.getComponent().getClassName());
        // The upload service is not run by itself here. It is built from the recorded intent and
        // given one start command with id 1.
        Robolectric.buildService(HeadImageUploadService.class, upload).create().startCommand(0, 1);
        ImageView shown = (ImageView) profile.findViewById(R.id.child_head_image);
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the success toast appears, the head view shows the cropped magenta picture.
        assertTrue(same(pixel(shown), Color.MAGENTA));
        profile.findViewById(R.id.action_bar_right_container).performClick();
        waitFor(profile::isFinishing);

        Activity again = open(main, R.id.child_detail_mode);
        waitFor(() -> same(pixel((ImageView) again.findViewById(R.id.child_head_image)), Color.MAGENTA));
    }

    @Test
    public void favouritesArePagedAndOpenTheirDetail() {
        Activity list = open(tab(AppHost.login("13800000001", "123456"), R.id.my_linear), R.id.favourite_detail_mode);
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.drop_down_list_view);
        // The list's adapter is wrapped for header and footer rows; the wrapped adapter counts
        // only favourites.
        ListAdapter rows = ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() > 0);
        int firstPage = rows.getCount();
        String first = ((AppMultimediaMessage) rows.getItem(0)).getMessageContent();

        // Pulling up from the bottom starts a refresh. After it ends the count is unchanged, so
        // this account's favourites all fit on the first page.
        drag(pull);
        assertTrue(pull.isRefreshing());
        waitFor(() -> !pull.isRefreshing());
        assertEquals(firstPage, rows.getCount());

        // findViewById returns the first container in the list, the row of the first favourite,
        // and the detail text must contain that row's content. The detail's description doubles as
        // the failure message.
        pull.getRefreshableView().findViewById(R.id.collection_container).performClick();
        Activity detail = AppHost.next(list);
        assertTrue(detail instanceof MessageDetailActivity);
        assertTrue(AppHost.describe(detail), AppHost.describe(detail).contains(first));
    }

    @Test
    public void settingsSendFeedbackShowAboutAndClearTheCache() throws Exception {
        Activity main = tab(AppHost.login("13800000001", "123456"), R.id.my_linear);
        File cached = new File(main.getCacheDir(), "old.bin");
        // A 4096-byte file makes the cache size non-zero, so the label must change to 0B after the
        // clear is confirmed.
        Files.write(cached.toPath(), new byte[4096]);
        Activity settings = open(main, R.id.setting_detail_mode);
        TextView size = ((SettingMenu) settings.findViewById(R.id.clear_cache_mode)).getMenuCount();
        assertNotEquals("0B", size.getText().toString());
        settings.findViewById(R.id.clear_cache_mode).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());

        Activity feedback = open(settings, R.id.feedback_mode);
        EditText content = (EditText) feedback.findViewById(R.id.feedback_content);
        // 150 copies of one character are set; the field keeps 140 of them and shows the too-long
        // toast.
        content.setText(new String(new char[150]).replace('\0', '长'));
        assertEquals("抱歉,您输入的字数过长，建议您分多次反馈。", ShadowToast.getTextOfLatestToast());
        assertEquals(140, content.length());
        content.setText("希望多发些孩子的照片");
        feedback.findViewById(R.id.action_bar_right_container).performClick();
        waitFor(feedback::isFinishing);
        // The server records the feedback, so its text is checked there rather than on the screen.
        assertTrue(AppHost.server().feedback().contains("希望多发些孩子的照片"));

        Activity about = open(settings, R.id.about_mode);
        assertEquals("1.2.3.release-23", text(about, R.id.version_code));
    }

    @Test
    public void updateCheckAsksForNewerBuildAndSaysWhenCurrent() {
        Activity main = AppHost.login("13800000001", "123456");
        // The update dialog appears after login without any click. dialogOn picks it out by its
        // owner.
        waitFor(() -> dialogOn(main) != null);
        AlertDialog ask = dialogOn(main);
        assertEquals("应用存在更新,是否立即下载？(请在非流量网络环境下更新)", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download link is the mtx.server system property followed by a fixed path.
        assertEquals(System.getProperty("mtx.server") + "/apps/download/XDF_APP_ID.apk", view.getDataString());

        // server.build is set to 23, the number the about page's version ends in, and the check
        // must then report the current version. The property is cleared in finally, so later tests
        // get the default answer.
        System.setProperty("server.build", "23");
        try {
            Activity about = open(open(tab(main, R.id.my_linear), R.id.setting_detail_mode), R.id.about_mode);
            about.findViewById(R.id.check_update_mode).performClick();
            waitFor(() -> dialogOn(about) != null);
            assertEquals("恭喜您，当前已是最新版本。", shadowOf(dialogOn(about)).getTitle().toString());
        } finally {
            System.clearProperty("server.build");
        }
    }

    /** The phone's picture index: a table of the columns MediaStore queries use. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * An in-memory database, made when the provider is constructed; its table is created in
         * onCreate.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override public boolean onCreate() {
            db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_modified integer)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every uri is served from the one table, and projection, selection, arguments and
            // order pass straight to SQLite.
            return db.query("images", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The modification time is stamped in seconds, as MediaStore stores it, and the new
            // row id is appended to the given uri.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        /**
         * getType, delete and update do nothing, since the test only inserts and queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A finger pulling up from the bottom of the view. */
    private static void drag(View view) {
        long t = SystemClock.uptimeMillis();
        // With a height of 200, the touch starts at y 190 and moves up 25 at a time through 16
        // moves to -185, then lifts at -210, above the top. Every event carries the same time t.
        int y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (; y > -view.getHeight(); y -= 25) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static AlertDialog dialogOn(Activity owner) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is also an AlertDialog, so it is excluded. The owner is the base
            // context the dialog's context wraps. The first match in shown order is returned, or
            // null when there is none.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && ((ContextWrapper) d.getContext()).getBaseContext() == owner) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static EditText item(Activity activity, int id) {
        return ((SettingItem) activity.findViewById(id)).getSettingItemContent();
    }
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int pixel(ImageView view) {
        // A view without a bitmap gives 0, whose alpha of 0 never passes same, so waits on it keep
        // polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private static int centre(Bitmap b) {
        // The halves are integer divisions: a 60×60 bitmap is read at (30, 30) and a 150×150 one
        // at (75, 75).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static Bitmap decode(String path) throws Exception {
        // The seed avatar path is resolved against the working directory, while the picked
        // picture's path is absolute.
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static boolean same(int a, int b) {
        // Each colour channel may differ by at most 8, and alpha must be exactly 255: red 255
        // against 247 passes, against 246 fails. Only the alpha of a is checked, so the view's
        // pixel is passed first.
        return Math.abs(Color.red(a) - Color.red(b)) < 9 && Math.abs(Color.green(a) - Color.green(b)) < 9
                && Math.abs(Color.blue(a) - Color.blue(b)) < 9 && Color.alpha(a) == 255;
    }
}
