/*
 * Supplies fixed configuration values, choosing the service and update hosts from currentServer
 * unless a system property overrides them.
 */
package common.conifg;

/**
 * Description: Mtx配置文件
 */

public class DefaultConfig extends BaseConfig {
    /**
     * Selects which host set getHost, getUnSecHost and getUpdateUrl return. Any value other than
     * the two constants makes them return an empty string. The system property mtx.server (e.g.
     * http://127.0.0.1:8090), when set, replaces the host of all three.
     */
    private String currentServer;
    // 服务器名称
    private static final String SERVER_ALIYUN = "aliyun";
    private static final String SERVER_XDF = "xdf";

    public DefaultConfig() {
        // Every new instance targets the xdf host set; no method here changes currentServer
        // afterwards.
        currentServer = SERVER_XDF;
    }

    @Override
    public boolean isDebug() {
        // Always reports a debug build, whatever the build type.
        return true;
    }

    @Override
    public String getResourceHost() {
        // No resource host is configured; callers get an empty string.
        return "";
    }

    @Override
    public String getHost() {

        // The property wins over currentServer and gets only the service path appended, so a value
        // ending in "/" yields a double slash.
        if (System.getProperty("mtx.server") != null) {
            return System.getProperty("mtx.server") + "/MTXPlatform-service/";
        } else if (SERVER_ALIYUN.equals(currentServer)) {
            return "https://203.0.113.10:8181/MTXPlatform-service/";
        } else if (SERVER_XDF.equals(currentServer)) {
            return "https://star.service.example/MTXPlatform-service/";
        } else {
            return "";
        }
    }

    @Override
    public String getUnSecHost() {

        if (System.getProperty("mtx.server") != null) {
            return System.getProperty("mtx.server") + "/MTXPlatform-service/";
        } else if (SERVER_ALIYUN.equals(currentServer)) {
            return "http://203.0.113.10:8080/MTXPlatform-service/";
        } else if (SERVER_XDF.equals(currentServer)) {
            // For xdf the unsecured host is the same https address as getHost; only aliyun has a
            // separate plain-http port.
            return "https://star.service.example/MTXPlatform-service/";
        } else {
            return "";
        }
    }

    @Override
    public String getUpdateUrl() {
        if (System.getProperty("mtx.server") != null) {
            // With the property set, the update path and query of the xdf case are appended to the
            // property's host.
            return System.getProperty("mtx.server") + "/apps/latest/XDF_APP_ID?api_token=XDF_API_TOKEN&type=android";
        } else if (SERVER_ALIYUN.equals(currentServer)) {
            return "http://api.fir.im/apps/latest/ALIYUN_APP_ID?api_token=ALIYUN_API_TOKEN&type=android";
        } else if (SERVER_XDF.equals(currentServer)) {
            return "http://api.fir.im/apps/latest/XDF_APP_ID?api_token=XDF_API_TOKEN&type=android";
        } else {
            return "";
        }
    }

    @Override
    public String getDbNamePrefix() {
        // Joined as prefix + mark + suffix, mark "u1" gives "mtx_u1.db".
        return "mtx_";
    }

    @Override
    public String getDbNameSuffix() {
        return ".db";
    }
}
