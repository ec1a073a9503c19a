// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk;

import android.content.Context;
import android.util.Log;

import im.fir.sdk.utils.b;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FIR {

  public static final String GENERAL_KEY = "mtxparent-crash-key";

  private static volatile Context context;
  private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "fir-worker");
    t.setDaemon(true);
    return t;
  });

  // Keeps the application context, stores uncaught crashes before the previous handler runs,
  // and sends the reports kept from earlier runs.
  public static void init(Context ctx) {
    try {
      Context app = ctx.getApplicationContext();
      context = app != null ? app : ctx;
      final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
        try {
          store(ex, 0);
        } catch (RuntimeException e) {
          Log.e("FIR", "crash not stored", e);
        } finally {
          if (previous != null) {
            previous.uncaughtException(thread, ex);
          }
        }
      });
      upload();
    } catch (RuntimeException e) {
      Log.e("FIR", "init failed", e);
    }
  }

  public static void sendCrashManually(Throwable t) {
    if (context == null) {
      return;
    }
    try {
      if (store(t, 1)) {
        upload();
      }
    } catch (RuntimeException e) {
      Log.e("FIR", "crash not sent", e);
    }
  }

  public static Map<String, String> getCustomizeValue() {
    return new HashMap<>();
  }

  private static boolean store(Throwable t, int manualCommit) {
    Context ctx = context;
    String id = UUID.randomUUID().toString();
    String json = b.a(ctx, t, id, manualCommit);
    if (json == null) {
      return false;
    }
    b.a(ctx.getFilesDir() + "/crashLog/", id, json);
    return true;
  }

  private static void upload() {
    final Context ctx = context;
    worker.execute(() -> {
      try {
        b.a(ctx);
      } catch (RuntimeException e) {
        Log.e("FIR", "upload failed", e);
      }
    });
  }
}
