/*
 * Every helper drives the real app under Robolectric: server() must run before anything touches
 * the Application, and splash, launch and login build on one another. next, waitFor and settle
 * alternate 50 ms sleeps, which let replies come in on other threads, with idling the main looper,
 * which runs their callbacks; describe and picture read back a screen.
 */
package mtx.andorid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import common.util.SpUtil;

import mtx.andorid.mtxparent.R;
import mtx.andorid.mtxparent.WelcomeActivity;
import mtx.andorid.mtxparent.usermanager.activity.GuidanceActivity;
import mtx.andorid.mtxparent.usermanager.datasource.UserInfoSharePreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.PlatformServer;

/**
 * The host's part of a start, as a phone would do it: the platform server stand-in, the setting
 * that points the app at it, the native-library setup the installer makes for Fresco (and, with
 * no native libraries here, a pipeline in Java memory), and the
 * activities the app starts, each brought up in turn.
 */
public final class AppHost {
    /**
     * Shared by all tests in the JVM and started once.
     */
    private static PlatformServer server;

    private AppHost() {
    }

    /** Starts the server stand-in once and points the app at it; call before the app is touched. */
    public static synchronized PlatformServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port, read back with port().
                server = PlatformServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // Set only when the server starts, so it must come before the app's first request.
            System.setProperty("mtx.server", "http://127.0.0.1:" + server.port());
        }
        SoLoader.setInTestMode();
        return server;
    }

    /**
     * Starts the launcher activity through its intent: the splash. As on a phone, external storage
     * is mounted; and as a new process would, the app's user store (a static field) is bound to
     * this Application.
     */
    public static Activity splash() {
        server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // This host has no Fresco native libraries: its pipeline uses Java memory and the platform decoder.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).experiment().setNativeCodeDisabled(true).build());
        UserInfoSharePreference.sharedPreferences = SpUtil.getSharePreference(app);
        // The MAIN and LAUNCHER intent is the one a home screen sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, WelcomeActivity.class);
        // setup runs create, start, postCreate, resume and visible, as a real start would.
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** Starts the app and lets the splash's delay pass: the screen the app shows next. */
    public static Activity launch() {
        Activity splash = splash();
        // Advances the main looper's clock by 1 s so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash);
    }

    /** From the start through the guidance pages (on a first start) and the login screen: the screen the login lands on. */
    public static Activity login(String phone, String password) {
        Activity screen = launch();
        if (screen instanceof GuidanceActivity) {
            ViewPager guide = (ViewPager) screen.findViewById(R.id.guide_pager);
            // Jumps to the last guide page without animation; the fake drag of 100 px to the left
            // is then a swipe past that page.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            guide.beginFakeDrag();
            guide.fakeDragBy(-100);
            guide.endFakeDrag();
            screen = next(screen);
        }
        ((EditText) screen.findViewById(R.id.login_username)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        // The login request goes to the server; next waits for the screen that follows.
        screen.findViewById(R.id.login_btn).performClick();
        return next(screen);
    }

    /** Switches the main screen to the tab with this button and lets it draw. */
    public static Activity tab(Activity main, int button) {
        main.findViewById(button).performClick();
        settle();
        return main;
    }

    /** Taps a view and brings up the screen it opens; the "my" page ignores taps within 500 ms (wall clock) of the last. */
    public static Activity open(Activity from, int id) {
        try {
            // A real sleep, because the page compares wall-clock time, not the looper's clock.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Lets replies arrive until the condition holds (up to 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        // 200 rounds of about 50 ms bound the wait at roughly 10 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Waits (up to 10 s, for replies from the server) until the app starts another activity and brings it up. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // Each round idles first, so a start already queued is found without waiting.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                try {
                    // The activity is built with the started intent itself, so it sees the same
                    // extras.
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                    return Robolectric.buildActivity(type, started).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            settle();
        }
        // When no activity starts in time, the old screen comes back, so callers can inspect it.
        return from;
    }

    /** Lets replies from the server arrive and runs their callbacks on the main thread. */
    public static void settle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than swallowed.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's name and its visible texts. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden or gone views and everything inside them are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; each other text is added in brackets, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen as the phone would show it, into a PNG file. */
    public static File picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has size 0, which createBitmap rejects, so at least 1 px is
        // used.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
