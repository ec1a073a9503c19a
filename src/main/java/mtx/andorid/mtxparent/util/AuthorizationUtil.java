/*
 * Base64-encodes the pair "userName:password" into a credential string.
 */
package mtx.andorid.mtxparent.util;

import common.util.Base64Utils;

/**
 * 用户权限验证工具类
 */
public class AuthorizationUtil {
    /**
     * 用用户名，密码获取权限值
     * @param userName
     * @param password
     * @return 用户token
     */
    public static String getAuthorizationBy(String userName,String password){
        String authorization = null;
        try {
            // For user "a" and password "b" the encoded bytes are those of "a:b"; getBytes uses
            // the platform default charset.
            authorization = Base64Utils.encode((userName + ":" + password).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if encoding throws, so callers receive null rather than an exception.
        return authorization;
    }
}
