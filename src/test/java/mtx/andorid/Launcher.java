/*
 * Runs the app's launch under Robolectric as one JUnit test, and can also run as a plain program
 * through main. The test prints the port of AppHost's server and takes the splash activity from
 * AppHost. It then advances the main looper by one second so the splash's delayed work can run,
 * and describes and saves a picture of whichever activity AppHost.next reports next.
 */
package mtx.andorid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start (README): the app in its host. Robolectric stands in for the phone; this boots the app
 * from its manifest against the server stand-in, starts the launcher activity, lets the splash
 * pass and shows which screen is up, with its texts and a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launcher {

    /**
     * Runs this class through JUnitCore and prints each failure's trace; the exit status is 0 only
     * when every test passed, so a calling script can tell the outcome.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + AppHost.server().port());
        Activity splash = AppHost.splash();
        System.out.println("showing " + AppHost.describe(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity screen = AppHost.next(splash);
        System.out.println("showing " + AppHost.describe(screen));
        File png = AppHost.picture(screen, new File("target/screen.png").getAbsoluteFile());
        System.out.println("picture: " + png);
    }
}
