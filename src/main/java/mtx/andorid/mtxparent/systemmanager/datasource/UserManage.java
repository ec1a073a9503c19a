/*
 * Stores parent user records in the database chosen by MtxParent.DB_MARK_APP_USER, and keeps any
 * password only in the form RSAUtils.encrypt returns. saveUser encrypts the password or clears it
 * before writing. The two lookup methods find a user by login name or by phone and decrypt the
 * stored value. updateUser copies only the avatar id and the nickname onto an existing row.
 */
package mtx.andorid.mtxparent.systemmanager.datasource;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;

import common.datasource.db.BaseEntityDao;
import common.util.RSAUtils;

import java.util.List;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;

public class UserManage {
    private BaseEntityDao baseEntityDao = BaseEntityDao.getInstance(MtxParent.DB_MARK_APP_USER);

    /**
     * Returns a new object on every call; each one gets its DAO in its field initializer.
     */
    public static UserManage getInstance() {
        return new UserManage();
    }

    public List<AppParent> getUsers() {
        Selector selector = Selector.from(AppParent.class);
        return baseEntityDao.getAll(selector);
    }

    public void saveUser(Context context, AppParent appUser, String userPassword, boolean saveUserPassword) {
        // If saveUserPassword is false or the password is null, any stored password is cleared,
        // and later lookups return null for this user.
        if (saveUserPassword && userPassword != null) {
            appUser.setUserPassword(RSAUtils.encrypt(userPassword, context));
        } else {
            appUser.setUserPassword(null);
        }
        baseEntityDao.insertOrUpdate(appUser);
    }

    public String getPasswordByLoginName(String loginName, Context context) {
        String decryptPassword = null;
        if (loginName != null) {
            Selector selector = Selector.from(AppParent.class);
            selector.where("loginName", "=", loginName);
            AppParent appUser = baseEntityDao.getEntityBySelector(selector);
            // A null name, no matching user or no saved password all give null.
            if (appUser != null && appUser.getUserPassword() != null) {
                decryptPassword = RSAUtils.decrypt(appUser.getUserPassword(), context);
            }

        }
        return decryptPassword;
    }

    public String getPasswordByPhone(String userPhone, Context context) {
        String decryptPassword = null;
        if (userPhone != null) {
            Selector selector = Selector.from(AppParent.class);
            selector.where("userPhone", "=", userPhone);
            AppParent appUser = baseEntityDao.getEntityBySelector(selector);
            if (appUser != null && appUser.getUserPassword() != null) {
                decryptPassword = RSAUtils.decrypt(appUser.getUserPassword(), context);
            }

        }
        return decryptPassword;
    }


    public void updateUser(AppParent appParent) {
        // Found by user ID. If no row exists, nothing is inserted and the call does nothing.
        AppParent dbUser = baseEntityDao.getEntityById(AppParent.class, appParent.getUserId());
        if (dbUser != null) {
            dbUser.setHeadImgResourceUuid(appParent.getHeadImgResourceUuid());
            dbUser.setNickName(appParent.getNickName());
            baseEntityDao.insertOrUpdate(dbUser);
        }
    }


}
