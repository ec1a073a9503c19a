// Stand-in for the crash-report SDK (im.fir.sdk), written for this project.
package im.fir.sdk.utils;

import android.util.Log;

final class i {

  private static final String TAG = "FIR";

  static void a(String tag, String msg) {
    Log.d(tag, msg);
  }

  static void a(String msg) {
    Log.i(TAG, msg);
  }

  static void b(String msg) {
    Log.d(TAG, msg);
  }

  static void c(String msg) {
    Log.e(TAG, msg);
  }
}
