// Stand-in for xUtils 2's LogUtils, written for this project. A null message is logged as "null".
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    /**
     * The tag is fixed here, while xUtils builds each tag from the calling class, method and line.
     */
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
