/*
 * Gives one shared DAO whose calls pass straight to the DatabaseHelper chosen by the most recent
 * getInstance call, without converting entities.
 */
package common.datasource.db;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

import mtx.andorid.MtxParent;

/**
 * Description: 数据库操作
 */

public class BaseDao {

    /**
     * Static, so all holders of the DAO share whichever helper was bound last.
     */
    protected static DatabaseHelper mDbHelper;
    private static String dbMark;
    private static BaseDao baseDao;

    /**
     * Rebinds the helper on every call, even when the singleton already exists; calling with
     * another userMark switches the database for all earlier callers too.
     */
    public synchronized static BaseDao getInstance(String userMark) {
        if (baseDao == null) {
            baseDao = new BaseDao();
        }
        dbMark = userMark;
        mDbHelper = MtxParent.getDbHelper(dbMark);
        return baseDao;
    }

    public <T> void insertOrUpdate(T obj) {

        mDbHelper.insertOrUpdate(obj);
    }

    public <T> void insertOrUpdateAll(List<T> obj) {

        mDbHelper.insertOrUpdateAll(obj);
    }

    public <T> T getEntityById(Class<T> clazz, long id) {

        return mDbHelper.getObjectById(clazz, id);
    }

    public <T> T getEntityBySelector(Selector selector) {

        return mDbHelper.getObject(selector);
    }

    public <T> List<T> getAll(Selector selector) {

        // Results come from DatabaseHelper, so a failed query yields an empty list and a failed
        // single lookup yields null.
        return mDbHelper.getAll(selector);
    }

    public void delete(Class<?> clazz, WhereBuilder whereBuilder) {

        mDbHelper.delete(clazz, whereBuilder);
    }

    public <T> void delete(T obj) {

        mDbHelper.delete(obj);
    }

    public void deleteAll(Class<?> clazz) {

        mDbHelper.deleteAll(clazz);
    }
}
