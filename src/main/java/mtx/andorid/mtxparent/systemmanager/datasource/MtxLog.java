/*
 * Writes and reads login log rows in the database chosen by MtxParent.DB_MARK_APP_LOG.
 * saveLoginLog turns the whole user into JSON with Gson and stores it with the type and the
 * current time. getLoginLogs returns the rows whose type matches. Both methods fetch the shared
 * static DAO again before using it.
 */
package mtx.andorid.mtxparent.systemmanager.datasource;

import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;

import common.datasource.db.BaseEntityDao;

import java.util.List;

import mtx.andorid.MtxParent;
import mtx.andorid.mtxparent.systemmanager.entity.AppLoginLog;
import mtx.andorid.mtxparent.usermanager.entity.AppParent;

public class MtxLog {
    public static final String LOG_TYPE_LOGIN_AUTO = "loginAuto";
    public static final String LOG_TYPE_LOGIN_LOGIN = "loginLogin";
    private static String dbMark = MtxParent.DB_MARK_APP_LOG;
    private static BaseEntityDao dao;
    private static Gson gson = new Gson();

    public static void saveLoginLog(AppParent user, String type) {
        dao = BaseEntityDao.getInstance(dbMark);
        String content = gson.toJson(user);
        AppLoginLog log = new AppLoginLog();
        log.setLoginContent(content);
        log.setLoginType(type);
        log.setLoginTime(System.currentTimeMillis());
        dao.insertOrUpdate(log);
    }

    public static List<AppLoginLog> getLoginLogs(String type) {
        dao = BaseEntityDao.getInstance(dbMark);
        Selector selector = Selector.from(AppLoginLog.class);
        // Exact string match against the type that saveLoginLog stored.
        selector.where("loginType", "=", type);
        return dao.getAll(selector);
    }


}
