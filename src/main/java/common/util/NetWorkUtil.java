/*
 * Maps the active network reported by ConnectivityManager onto a three-value status.
 */
package common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online and through which kind of network.
 */
public final class NetWorkUtil {

    public enum NetWorkStatus {
        NONE, WIFI, MOBILE
    }

    private NetWorkUtil() {
    }

    public static NetWorkStatus getNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both count as NONE.
        if (info == null || !info.isConnected()) {
            return NetWorkStatus.NONE;
        }
        // Every connected type other than Wi-Fi, not only cellular, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkStatus.WIFI : NetWorkStatus.MOBILE;
    }
}
