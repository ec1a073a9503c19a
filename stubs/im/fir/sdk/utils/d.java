// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.utils;

import android.content.Context;

import java.util.Map;

import org.apache.http.entity.StringEntity;

/** Sends every log stored under files/count; each reply goes to an e for that file. */
final class d implements Runnable {

  final Context context;

  d(Context context) {
    this.context = context;
  }

  @Override
  public void run() {
    for (Object o : b.e(context).entrySet()) {
      Map.Entry entry = (Map.Entry) o;
      String fileName = (String) entry.getKey();
      try {
        im.fir.sdk.data.a.a(context, new StringEntity((String) entry.getValue(), "utf-8"), new e(this, fileName));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
