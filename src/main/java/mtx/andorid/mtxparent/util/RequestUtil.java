/*
 * Holds the constant SUCCESS that marks a successful request result.
 */
package mtx.andorid.mtxparent.util;

public class RequestUtil {

    /**
     * 请求返回的success
     */
    public static final String REQUEST_CODE_SUCCESS = "SUCCESS";

}
