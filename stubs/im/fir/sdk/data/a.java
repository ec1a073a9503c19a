// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.data;

import android.content.Context;

import im.fir.sdk.callback.FIRResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

/** Posts report bodies to the crash-report address, one after another on a background thread. */
public class a {

  private static final String DEFAULT_URL = "https://api.fir.im/crash";
  // Passed to onFailure when no reply came: above 500, so the report is kept for a retry.
  private static final int NO_REPLY = 600;

  private static final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "fir-sender");
    t.setDaemon(true);
    return t;
  });

  public static void a() {
  }

  public static void a(Context ctx, final HttpEntity body, final FIRResultCallback cb) {
    sender.execute(() -> post(body, cb));
  }

  private static String url() {
    String server = System.getProperty("mtx.server");
    return server != null ? server + "/fir/crash" : DEFAULT_URL;
  }

  private static void post(HttpEntity body, FIRResultCallback cb) {
    cb.start();
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL(url()).openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(15000);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      try (OutputStream out = conn.getOutputStream()) {
        body.writeTo(out);
      }
      int status = conn.getResponseCode();
      if (status >= 200 && status < 300) {
        cb.onSuccess(read(conn.getInputStream()));
      } else {
        String error = read(conn.getErrorStream());
        cb.onFailure(error.isEmpty() ? String.valueOf(conn.getResponseMessage()) : error, status);
      }
    } catch (IOException | RuntimeException e) {
      cb.onFailure(String.valueOf(e), NO_REPLY);
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
      cb.finish();
    }
  }

  private static String read(InputStream in) throws IOException {
    if (in == null) {
      return "";
    }
    try (InputStream is = in) {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      byte[] b = new byte[4096];
      for (int n; (n = is.read(b)) != -1; ) {
        buf.write(b, 0, n);
      }
      return buf.toString("UTF-8");
    }
  }
}
