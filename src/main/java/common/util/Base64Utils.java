/*
 * Static wrappers over android.util.Base64 that use the NO_WRAP flag in both directions.
 */
package common.util;

import android.util.Base64;

/**
 * Standard Base64 on one line, fit for headers and database columns.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) throws Exception {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws Exception {
        // Malformed input makes android Base64 throw IllegalArgumentException.
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
