/*
 * Sends a crash by hand from a separate thread and polls the server for a report holding a unique
 * marker until it arrives and the crashLog directory is empty, then checks the report's JSON: the
 * manual flag, title, stack, package name, key, and an MD5 signature of the timestamp followed by
 * the key.
 */
package im.fir.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import mtx.andorid.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashReportTest {

    @Test
    public void crashWithShortStackSentByHandReachesTheServerAndItsFileIsDeleted() throws Exception {
        PlatformServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        // The random UUID tells this report apart from any other the server holds.
        String marker = "comment box failed " + UUID.randomUUID();
        // Sent from a thread of its own: a stack trace of fewer than five lines.
        Thread thread = new Thread(() -> FIR.sendCrashManually(new IllegalStateException(marker)));
        thread.start();
        // join returns once the call has returned; the upload may still be under way, hence the
        // polling below.
        thread.join();

        File dir = new File(app.getFilesDir(), "crashLog");
        String report = null;
        // Up to 200 rounds of 50 ms, about 10 s; the loop also waits for the pending crash file to
        // be removed after the upload.
        for (int i = 0; i < 200 && (report == null || dir.list().length > 0); i++) {
            Thread.sleep(50);
            for (String r : server.crashReports()) if (r.contains(marker)) report = r;
        }
        assertNotNull(report);
        assertEquals(0, dir.list().length);

        JSONObject body = new JSONObject(report);
        JSONObject crash = body.getJSONObject("crash");
        assertEquals(1, crash.getInt("manual_commit"));
        assertEquals("java.lang.IllegalStateException: " + marker, crash.getString("title"));
        assertTrue(crash.getString("stack").contains("CrashReportTest"));
        assertEquals(app.getPackageName(), body.getJSONObject("app").getString("package_name"));
        assertEquals(FIR.GENERAL_KEY, body.getString("key"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest((body.getString("ts") + FIR.GENERAL_KEY).getBytes(StandardCharsets.UTF_8));
        // The digest is written as 32 lowercase hex digits, zero-padded, and must equal the sign
        // field.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), body.getString("sign"));
    }
}
