/*
 * Sets the active network reported by the shadowed ConnectivityManager and checks the status
 * NetWorkUtil derives: the network type when connected, NONE when disconnected or when there is no
 * active network at all.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkUtilTest {

    @Test
    public void statusFollowsTheActiveNetwork() {
        check(ConnectivityManager.TYPE_WIFI, true, NetWorkUtil.NetWorkStatus.WIFI);
        check(ConnectivityManager.TYPE_MOBILE, true, NetWorkUtil.NetWorkStatus.MOBILE);
        // A Wi-Fi network that is not connected counts as NONE, so the connected state outranks
        // the type.
        check(ConnectivityManager.TYPE_WIFI, false, NetWorkUtil.NetWorkStatus.NONE);
        // A null active network must also give NONE rather than fail.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(NetWorkUtil.NetWorkStatus.NONE, NetWorkUtil.getNetWorkStatus(RuntimeEnvironment.getApplication()));
    }

    private static void check(int type, boolean connected, NetWorkUtil.NetWorkStatus expected) {
        Application app = RuntimeEnvironment.getApplication();
        // The detailed state and the state are set together so both agree on connectedness.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        assertEquals(expected, NetWorkUtil.getNetWorkStatus(app));
    }
}
