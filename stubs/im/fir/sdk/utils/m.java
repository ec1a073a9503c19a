// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

final class m {

  private static NetworkInfo active(Context context) {
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      return cm == null ? null : cm.getActiveNetworkInfo();
    } catch (SecurityException e) {
      return null;
    }
  }

  static boolean a(Context context) {
    NetworkInfo info = active(context);
    return info != null && info.isConnected();
  }

  // The device part of a report.
  static JSONObject c(Context context) throws JSONException {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    NetworkInfo info = active(context);
    JSONObject device = new JSONObject();
    device.put("os_version", Build.VERSION.RELEASE);
    device.put("sdk_int", Build.VERSION.SDK_INT);
    device.put("manufacturer", Build.MANUFACTURER);
    device.put("model", Build.MODEL);
    device.put("screen", dm.widthPixels + "x" + dm.heightPixels);
    device.put("network", info == null ? "none" : info.getTypeName());
    return device;
  }
}
