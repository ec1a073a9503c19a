/*
 * Assembles the signed JSON bodies this SDK posts and keeps crash reports as files in the app's
 * private storage. Each builder sets the static fields d, b and c of im.fir.sdk.module.a from the
 * package manager just before calling im.fir.sdk.module.a.a(). It then adds device data from m.c,
 * a seconds timestamp, FIR.GENERAL_KEY, the caller's request id and a sign made from that
 * timestamp and key. Uploading starts in a(Context): d reads each files/crashLog entry into a
 * name-to-text map, and each entry is posted with its own c callback that keeps the file name for
 * the reply.
 */
package im.fir.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import im.fir.sdk.FIR;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class b {

  // Sends every crash log stored under files/crashLog, one request per file.
  public static void a(Context context) {
    // When m.a returns false, only a warning is logged; no file is read or sent from here.
    if (!m.a(context)) {
      i.a("CrashUtil", "please check your network");
    } else {
      HashMap map = d(context);
      Iterator iterator = map.keySet().iterator();
      im.fir.sdk.data.a.a();
      while (iterator.hasNext()) {
        String fileName = (String) iterator.next();
        String json = (String) map.get(fileName);
        i.b(json);
        try {
          // Each request gets a fresh c holding this entry's file name, so the reply is tied to
          // the file it came from. A failure while building or sending one entry is printed, and
          // the loop goes on to the next entry.
          im.fir.sdk.data.a.a(context, new StringEntity(json, "utf-8"), new c(context, fileName));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Uses the same network check as a(Context); when it passes, the work goes to a.a with a new d
   * built on this context, and nothing is read here.
   */
  public static void b(Context context) {
    if (!m.a(context)) {
      i.a("CrashUtil", "please check your network");
    } else {
      a.a(new d(context));
    }
  }

  // Appends the text to path + filename, creating the directory if needed.
  public static void a(String path, String filename, String info) {
    try {
      File dir = new File(path);
      if (!dir.exists()) {
        dir.mkdirs();
      }
      // The name is joined to path with no separator, so path must end with one: "dir/" + "a.txt"
      // gives "dir/a.txt", while "dir" gives "dira.txt" beside the folder.
      String fullPath = path + filename;
      BufferedOutputStream bis = null;
      try {
        // Opened in append mode, so each call adds to the end of an existing file instead of
        // replacing it.
        bis = new BufferedOutputStream(new FileOutputStream(fullPath, true));
        byte[] data = new String(info).getBytes();
        bis.write(data);
        bis.flush();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (bis != null) {
          // An IOException from close is not caught by the inner handlers; it reaches the outer
          // catch and is logged through i.c.
          bis.close();
        }
      }
    } catch (Exception ex) {
      i.c("an error occured while writing file... " + ex);
    }

  }

  /**
   * Renders tx's stack trace, then follows getCause() link by link and prints each cause's trace
   * after it, all into one string; a throwable with no cause gives just its own trace.
   */
  private static String a(Throwable tx) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    tx.printStackTrace(pw);

    for (Throwable cause = tx.getCause(); cause != null; cause = cause.getCause()) {
      cause.printStackTrace(pw);
    }

    pw.close();
    return sw.toString();
  }

  // Reads every file under files/crashLog, keyed by file name.
  private static HashMap d(Context context) {
    HashMap jsons = new HashMap();

    try {
      String dirPath = context.getFilesDir() + "/crashLog";
      File fileDir = new File(dirPath);
      // A missing directory yields an empty map. An IOException on any file ends the loop, but
      // entries read before it are still returned.
      if (fileDir.exists()) {
        File[] files = fileDir.listFiles();
        if (files.length > 0) {
          for (int i = 0; i < files.length; ++i) {
            String name = files[i].getName();
            FileInputStream f = new FileInputStream(dirPath + "/" + name);
            try {
              DataInputStream in = new DataInputStream(f);
              int length = in.available();
              byte[] buffer = new byte[length];
              in.read(buffer);
              String json = EncodingUtils.getString(buffer, "UTF-8");
              jsons.put(name, json);
            } finally {
              f.close();
            }
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return jsons;
  }

  // Reads every file under files/count, keyed by file name.
  static HashMap e(Context context) {
    HashMap jsons = new HashMap();

    try {
      String dirPath = context.getFilesDir() + "/count";
      File fileDir = new File(dirPath);
      // As in d, an absent directory gives an empty map.
      if (fileDir.exists()) {
        File[] files = fileDir.listFiles();
        if (files.length > 0) {
          for (int i = 0; i < files.length; ++i) {
            String name = files[i].getName();
            FileInputStream f = new FileInputStream(dirPath + "/" + name);
            DataInputStream in = new DataInputStream(f);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            String json = EncodingUtils.getString(buffer, "UTF-8");
            f.close();
            jsons.put(name, json);
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return jsons;
  }

  /**
   * Builds the crash-report body for tx. A manualCommit of -1 leaves out the crash object, so only
   * app, device, signing fields and any custom values are sent; any other value goes through as
   * manual_commit. Returns null when JSON building or the package lookup fails.
   */
  public static String a(Context context, Throwable tx, String random,
      int manualCommit) {

    try {
      JSONObject device = m.c(context);
      im.fir.sdk.module.a.d = context.getPackageName();
      im.fir.sdk.module.a.b = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
          + "";
      im.fir.sdk.module.a.c = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

      JSONObject app = im.fir.sdk.module.a.a();
      String stackTrace = a(tx);
      String[] msgs;
      if (stackTrace.contains("\\r\\n")) {
        msgs = stackTrace.split("\\r\\n");
      } else if (stackTrace.contains("\\n")) {
        msgs = stackTrace.split("\\n");
      } else {
        msgs = stackTrace.split("\\n\\tat");
      }

      StringBuilder sb = new StringBuilder();

      // The first five lines of the trace (fewer when it is shorter) identify the crash for its md5.
      for (int index = 0; index < Math.min(5, msgs.length); ++index) {
        sb.append(msgs[index]);
      }

      JSONObject object;
      Bundle bundle = new Bundle();
      object = new JSONObject();
      if (manualCommit != -1) {
        // k.a gets the joined first lines plus versionCode and versionName with no separators. For
        // example, versionCode 12 and versionName "1.2" append "121.2", so the same trace in
        // another app version gives k.a a different input.
        im.fir.sdk.module.b.b = k.a(sb.toString() + im.fir.sdk.module.a.b + im.fir.sdk.module.a.c);
        im.fir.sdk.module.b.a = tx.toString();
        im.fir.sdk.module.b.c = stackTrace;
        im.fir.sdk.module.b.d = manualCommit;

        bundle.putString("title", im.fir.sdk.module.b.a);
        bundle.putString("md5", im.fir.sdk.module.b.b);
        bundle.putInt("manual_commit", im.fir.sdk.module.b.d);
        bundle.putString("stack", im.fir.sdk.module.b.c);
        object.put("crash", j.a(bundle));
      }

      // Whole seconds: 12,345 ms becomes 12. The same string feeds both ts and sign.
      long timestamp = System.currentTimeMillis() / 1000L;
      // a() re-reads the custom values on each call here; customize is added only when the result
      // is non-null and has at least one key.
      if (a() != null && a().length() > 0) {
        object.put("customize", a());
      }
      object.put("app", app);
      object.put("device", device);
      object.put("ts", String.valueOf(timestamp));
      object.put("key", FIR.GENERAL_KEY);
      object.put("request_id", random);
      object.put("sign", h.a(String.valueOf(timestamp), FIR.GENERAL_KEY));

      return object.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Converts FIR.getCustomizeValue() to JSON through j.a. Any exception, including one from a null
   * map, is printed and yields null.
   */
  private static JSONObject a() {
    JSONObject json = null;

    try {
      Map map = FIR.getCustomizeValue();
      map.putAll(map);
      json = j.a(map);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return json;
  }

  /**
   * Builds the basic signed body without crash or custom data, logs it through i.b and returns it;
   * returns null on a JSON or package lookup failure.
   */
  public static String a(Context context, String random) {
    try {
      JSONObject device = m.c(context);
      im.fir.sdk.module.a.d = context.getPackageName();
      im.fir.sdk.module.a.b = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
          + "";
      im.fir.sdk.module.a.c = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      JSONObject app = im.fir.sdk.module.a.a();
      long timestamp = System.currentTimeMillis() / 1000L;
      JSONObject object = new JSONObject();
      object.put("app", app);
      object.put("device", device);
      object.put("ts", String.valueOf(timestamp));
      object.put("key", FIR.GENERAL_KEY);
      object.put("request_id", random);
      object.put("sign", h.a(String.valueOf(timestamp), FIR.GENERAL_KEY));
      i.b(object.toString());
      return object.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Produces the same fields, in the same order, as a(Context, String).
   */
  public static String b(Context context, String random) {
    try {
      JSONObject device = m.c(context);
      im.fir.sdk.module.a.d = context.getPackageName();
      im.fir.sdk.module.a.b = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
          + "";
      im.fir.sdk.module.a.c = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      JSONObject app = im.fir.sdk.module.a.a();
      long timestamp = System.currentTimeMillis() / 1000L;
      JSONObject object = new JSONObject();
      object.put("app", app);
      object.put("device", device);
      object.put("ts", String.valueOf(timestamp));
      object.put("key", FIR.GENERAL_KEY);
      object.put("request_id", random);
      object.put("sign", h.a(String.valueOf(timestamp), FIR.GENERAL_KEY));
      i.b(object.toString());
      return object.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    return null;
  }
}
