/*
 * Drives two starts of the app in one test. A first launch must land on GuidanceActivity with the
 * app typeface, Fresco and the update directory ready. Paging the guide to its last page and
 * dragging beyond it must open LoginActivity, whose login leads to MainActivity. A second launch
 * must then reach MainActivity without the login screen and add one auto-login entry to MtxLog.
 */
package mtx.andorid.mtxparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.time.Duration;

import mtx.andorid.AppHost;
import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.systemmanager.datasource.MtxLog;
import mtx.andorid.mtxparent.usermanager.activity.GuidanceActivity;
import mtx.andorid.mtxparent.usermanager.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** The start in its host, a first start through the guidance, a later start after a stored login. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Test
    public void firstStartGuidesToLoginAndLaterStartLogsInByItself() throws Exception {
        Activity guidance = AppHost.launch();
        assertEquals(GuidanceActivity.class, guidance.getClass());
        assertNotNull(MtxParent.getAppTypeface());
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(new File(MtxParent.UPDATE_SAVE_PATH).isDirectory());

        // The last dot swipes onto the last page, which stays; a drag there that cannot move opens login.
        ViewGroup dots = guidance.findViewById(R.id.guide_pager_indicators);
        // Indicator children are indexed from 0, so child 2 is the third dot, matching the
        // expected current item 2.
        dots.getChildAt(2).performClick();
        ViewPager pager = guidance.findViewById(R.id.guide_pager);
        // The host draws no frames: let the scroll's time pass and run the frames' scroll steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        AppHost.settle();
        assertEquals(2, pager.getCurrentItem());
        // Nothing may have been started yet: reaching the last page alone must not open login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        pager.beginFakeDrag();
        // A negative offset drags towards a following page; the last page has none, and the test
        // expects this drag to start the next activity.
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        Activity login = AppHost.next(guidance);
        assertEquals(LoginActivity.class, login.getClass());

        ((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class, AppHost.next(login).getClass());

        // The count is taken just before the second launch, so the check holds however many
        // auto-login entries were already logged.
        int autoLogins = MtxLog.getLoginLogs(MtxLog.LOG_TYPE_LOGIN_AUTO).size();
        assertEquals(MainActivity.class, AppHost.launch().getClass());
        assertEquals(autoLogins + 1, MtxLog.getLoginLogs(MtxLog.LOG_TYPE_LOGIN_AUTO).size());
        // The stored password's key pair was made on this device: no key ships in the app.
        assertEquals(0, RuntimeEnvironment.getApplication().getAssets().list("secure").length);
    }
}
