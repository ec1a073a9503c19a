/*
 * Wraps DatabaseHelper for BaseEntity types, calling serializable on each entity before it is
 * written and unSerializable on each one read back. Like BaseDao, it keeps one static instance
 * whose helper is replaced on every getInstance call, so the last userMark chosen applies to all
 * callers.
 */
package common.datasource.db;

import android.database.sqlite.SQLiteException;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import common.entity.BaseEntity;

import java.util.List;

import mtx.andorid.MtxParent;

/**
 * Description: 数据库操作
 */

public class BaseEntityDao {

    protected static DatabaseHelper mDbHelper;
    private static String dbMark;
    private static BaseEntityDao baseEntityDao;

    public synchronized static BaseEntityDao getInstance(String userMark) {
        if (baseEntityDao == null) {
            baseEntityDao = new BaseEntityDao();
        }
        dbMark = userMark;
        mDbHelper = MtxParent.getDbHelper(dbMark);
        return baseEntityDao;
    }

    public <T extends BaseEntity> void insertOrUpdate(T obj) {
        // A null obj throws here, before the helper is reached.
        obj.serializable();
        mDbHelper.insertOrUpdate(obj);
    }

    public <T extends BaseEntity> void insertOrUpdateAll(List<T> obj) {
        // A null list skips preparation and is still passed to the helper.
        if (obj != null) {
            for (T element : obj) {
                element.serializable();
            }
        }
        try {
            mDbHelper.insertOrUpdateAll(obj);
        } catch (SQLiteException sqlException) {
            sqlException.printStackTrace();
        }
    }

    public <T extends BaseEntity> T getEntityById(Class<T> clazz, long id) {

        T obj = mDbHelper.getObjectById(clazz, id);
        // Null means not found or a failed lookup, and is returned without conversion.
        if (obj == null) {
            return null;
        } else {
            obj.unSerializable();
        }
        return obj;
    }

    public <T extends BaseEntity> T getEntityBySelector(Selector selector) {

        T obj = mDbHelper.getObject(selector);
        if (obj == null) {
            return null;
        } else {
            obj.unSerializable();
        }

        return obj;
    }

    public <T extends BaseEntity> List<T> getAll(Selector selector) {
        List<T> objs = mDbHelper.getAll(selector);
        // The helper returns an empty list on failure, so this loop simply runs zero times then.
        if (null != objs) {
            for (T element : objs) {
                element.unSerializable();
            }
        }
        return objs;
    }

    public void delete(Class<?> clazz, WhereBuilder whereBuilder) {

        mDbHelper.delete(clazz, whereBuilder);
    }

    /**
     * Deletes skip serializable; the entity is passed as it is.
     */
    public <T extends BaseEntity> void delete(T obj) {
        mDbHelper.delete(obj);
    }

    public void deleteAll(Class<?> clazz) {
        mDbHelper.deleteAll(clazz);
    }
}
