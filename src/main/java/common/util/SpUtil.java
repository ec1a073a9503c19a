/*
 * Static access to the app-private preferences file named by MtxParent.SP, plus dp-to-pixel
 * conversion.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;

import mtx.andorid.MtxParent;

/**
 * The app's shared preferences file (also holding the Authorization token) and dimension helpers.
 */
public final class SpUtil {

    private SpUtil() {
    }

    public static SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences(MtxParent.SP, Context.MODE_PRIVATE);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
