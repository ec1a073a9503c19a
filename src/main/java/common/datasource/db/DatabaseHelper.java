/*
 * Owns one xUtils DbUtils database named from a configured prefix, a mark and a suffix, and
 * exposes save, update, delete and query calls on it. Every DbException is caught, logged and
 * shown as a toast, so writes fail without throwing, single lookups return null and list queries
 * return an empty list. A schema version change is handled by dropping the stored data.
 */
package common.datasource.db;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import mtx.andorid.MtxParent;

/**
 * Description: 数据库操作
 */

public class DatabaseHelper implements DbUtils.DbUpgradeListener {


    /**
     * Only one helper exists per process; its mark is fixed by the first getInstance call.
     */
    private static DatabaseHelper mInstance = null;

    /**
     * Read from MtxParent's config when the class loads, so that config must be ready before the
     * helper is first touched.
     */
    private static final String DB_NAME_PRE = MtxParent.getConfig().getDbNamePrefix();
    private static final String DB_NAME_SUF = MtxParent.getConfig().getDbNameSuffix();
    /**
     * Raising this number makes DbUtils call onUpgrade on an existing database, which drops its
     * data.
     */
    private static final int DB_VERSION = 3;

    private String mark;
    private DbUtils dbUtils;

    /**
     * @param context 上下文对象
     */
    private DatabaseHelper(Context context, String mark) {
        init(context, mark);
        this.mark = mark;
    }

    @NonNull
    public static synchronized DatabaseHelper getInstance(Context context, String mark) {
        // Later calls return the first instance, ignoring the context and mark they pass.
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context, mark);
        }
        return mInstance;
    }

    public void init(Context context, String mark) {
        // dbUtils is created once; later init calls with another mark leave both the database and
        // the mark unchanged.
        if (dbUtils == null) {
            this.mark = mark;
            // With DefaultConfig's values and mark "u1" the file is "mtx_u1.db"; allowing
            // transactions lets DbUtils wrap its writes in them.
            this.dbUtils = DbUtils.create(context, DB_NAME_PRE + mark + DB_NAME_SUF, DB_VERSION, this).configAllowTransaction(true);
        }
    }


    /**
     * 数据库升级、降级执行的事件
     */
    private void onPreUpgrade(DbUtils dbUtils) {

    }

    /**
     * 数据库升级、降级执行的事件
     */
    private void onPostUpgrade(DbUtils dbUtils) {

    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        onPreUpgrade(db);
        try {
            // Drops the tables instead of migrating, so every version change loses the stored
            // rows; the hooks around it are empty.
            db.dropDb();
        } catch (DbException e) {
            handleException(e);
        }
        onPostUpgrade(db);
    }

    public <T> void insertOrUpdate(T obj) {

        try {
            dbUtils.saveOrUpdate(obj);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void insertOrUpdateAll(List<T> obj) {

        try {
            // If the batch fails, the error is reported and the call returns normally, so callers
            // cannot tell it failed.
            dbUtils.saveOrUpdateAll(obj);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void delete(T obj) {
        try {
            dbUtils.delete(obj);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void delete(Class<?> clazz, WhereBuilder whereBuilder) {
        try {
            dbUtils.delete(clazz, whereBuilder);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void deleteAll(Class<?> clazz) {
        try {
            dbUtils.deleteAll(clazz);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void deleteAll(List<T> list) {
        try {
            dbUtils.deleteAll(list);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void update(T obj, String... updateColumnNames) {
        try {
            dbUtils.update(obj, updateColumnNames);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void update(T obj, WhereBuilder whereBuilder, String... updateColumnNames) {
        try {
            dbUtils.update(obj, whereBuilder, updateColumnNames);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void updateAll(List<T> objs, String... updateColumnNames) {
        try {
            dbUtils.updateAll(objs, updateColumnNames);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> void updateAll(List<T> objs, WhereBuilder whereBuilder, String... updateColumnNames) {
        try {
            dbUtils.updateAll(objs, whereBuilder, updateColumnNames);
        } catch (DbException e) {
            handleException(e);
        }
    }

    public <T> T getObjectById(Class<T> clazz, Object id) {
        try {
            // The id type must match the entity's id column; a DbException here returns null, the
            // same as not found.
            return dbUtils.findById(clazz, id);
        } catch (DbException e) {
            handleException(e);
        }
        return null;
    }

    public <T> T getObject(Selector selector) {
        try {
            return dbUtils.findFirst(selector);
        } catch (DbException e) {
            handleException(e);
        }
        return null;
    }

    public <T> List<T> getAll(Selector selector) {
        List<T> objs;
        try {
            objs = dbUtils.findAll(selector);
            // findAll can give null, so it is replaced by an empty list; callers never get null
            // from this method.
            if (null == objs) {
                objs = new ArrayList<T>();
            }
            return objs;
        } catch (DbException e) {
            handleException(e);
        }
        return new ArrayList<T>();
    }

    /**
     * Shown to the user as a toast as well as logged, for every failed call.
     */
    private void handleException(DbException e) {
        LogUtils.e("Database error: ", e);
        MtxParent.makeErrorToast("Database error occured, please check log!");
    }

    public void clearIdData() {

    }

    public String getMark() {
        return mark;
    }

    public String getDbName() {
        return DB_NAME_PRE + mark + DB_NAME_SUF;
    }
}
