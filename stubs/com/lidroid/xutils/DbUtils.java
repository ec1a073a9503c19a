// Stand-in for xUtils 2's DbUtils, written for this project: a small annotation-driven ORM over
// android.database.sqlite. Tables are created on first use; values are always bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Mapping> MAPPINGS = new ConcurrentHashMap<Class<?>, Mapping>();

    private final SQLiteDatabase db;
    /** Tables known to exist. */
    private final Set<String> tables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * One instance per database name. If an existing database has another version, listener gets
     * the instance before the new version is stored.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        DbUtils utils = INSTANCES.get(dbName);
        if (utils == null || !utils.db.isOpen()) {
            utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(dbName, utils);
        }
        int oldVersion = utils.db.getVersion();
        if (oldVersion != dbVersion) {
            // Without a listener, this stub only stores the new version. xUtils' DbUtils drops all
            // tables when the version changes and no listener is given.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(utils, oldVersion, dbVersion);
            }
            utils.db.setVersion(dbVersion);
        }
        return utils;
    }

    /** With true, the writes of one list call run in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void dropDb() throws DbException {
        run(false, () -> {
            List<String> names = new ArrayList<String>();
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT IN ('sqlite_sequence', 'android_metadata')", null)) {
                while (c.moveToNext()) {
                    names.add(c.getString(0));
                }
            }
            for (String name : names) {
                db.execSQL("DROP TABLE " + quote(name));
            }
            tables.clear();
            return null;
        });
    }

    /** An auto-increment id that is null or 0 makes a new row and receives its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdateAll(Collections.singletonList(entity));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        run(true, () -> {
            for (Object entity : entities) {
                save(entity);
            }
            return null;
        });
    }

    public void delete(Object entity) throws DbException {
        deleteAll(Collections.singletonList(entity));
    }

    public void deleteAll(List<?> entities) throws DbException {
        run(true, () -> {
            for (Object entity : entities) {
                Mapping m = table(entity.getClass());
                db.execSQL("DELETE FROM " + quote(m.table) + " WHERE " + quote(m.idColumn) + " = ?",
                        new Object[]{m.id.get(entity)});
            }
            return null;
        });
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        run(false, () -> {
            db.execSQL("DELETE FROM " + quote(table(entityType).table) + where(where), args(where));
            return null;
        });
    }

    /** Sets the named columns (all when none are named) of the row with the entity's id. */
    public void update(Object entity, String... columns) throws DbException {
        update(entity, (WhereBuilder) null, columns);
    }

    /** Sets the named columns of the rows that match where to the entity's values. */
    public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
        updateAll(Collections.singletonList(entity), where, columns);
    }

    public void updateAll(List<?> entities, String... columns) throws DbException {
        updateAll(entities, (WhereBuilder) null, columns);
    }

    public void updateAll(List<?> entities, WhereBuilder where, String... columns) throws DbException {
        run(true, () -> {
            for (Object entity : entities) {
                Mapping m = table(entity.getClass());
                Collection<String> names = columns == null || columns.length == 0
                        ? m.columns.keySet() : Arrays.asList(columns);
                StringBuilder sql = new StringBuilder("UPDATE ").append(quote(m.table)).append(" SET ");
                List<Object> args = new ArrayList<Object>();
                for (String name : names) {
                    Field field = m.columns.get(name);
                    if (field == null) {
                        throw new IllegalArgumentException("No column " + name + " in " + m.table);
                    }
                    sql.append(args.isEmpty() ? "" : ", ").append(quote(name)).append(" = ?");
                    args.add(field.get(entity));
                }
                if (where == null) {
                    sql.append(" WHERE ").append(quote(m.idColumn)).append(" = ?");
                    args.add(m.id.get(entity));
                } else {
                    sql.append(where(where));
                    args.addAll(Arrays.asList(where.getArgs()));
                }
                db.execSQL(sql.toString(), args.toArray());
            }
            return null;
        });
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return first(run(false, () -> select(entityType,
                WhereBuilder.b(table(entityType).idColumn, "=", idValue), "", true)));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        return first(run(false, () -> select(selector.getEntityType(), selector.getWhere(),
                selector.getTail(), true)));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return run(false, () -> select(selector.getEntityType(), selector.getWhere(),
                selector.getTail(), false));
    }

    private static <T> T first(List<T> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> select(Class<?> type, WhereBuilder where, String tail, boolean first)
            throws Exception {
        Mapping m = table(type);
        Object[] args = args(where);
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        List<T> rows = new ArrayList<T>();
        try (Cursor c = db.rawQuery("SELECT * FROM " + quote(m.table) + where(where) + tail, strings)) {
            while ((!first || rows.isEmpty()) && c.moveToNext()) {
                rows.add((T) m.read(c));
            }
        }
        return rows;
    }

    private void save(Object entity) throws Exception {
        Mapping m = table(entity.getClass());
        Object id = m.id.get(entity);
        boolean newRow = m.autoId && (id == null || ((Number) id).longValue() == 0);
        List<String> names = new ArrayList<String>(m.columns.keySet());
        List<Object> args = new ArrayList<Object>();
        for (String name : names) {
            args.add(m.columns.get(name).get(entity));
        }
        if (!newRow) {
            names.add(m.idColumn);
            args.add(id);
        }
        StringBuilder sql = new StringBuilder(newRow ? "INSERT INTO " : "INSERT OR REPLACE INTO ")
                .append(quote(m.table)).append(" (");
        for (int i = 0; i < names.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(quote(names.get(i)));
        }
        sql.append(") VALUES (");
        for (int i = 0; i < names.size(); i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        SQLiteStatement statement = db.compileStatement(sql.append(')').toString());
        try {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
            }
            long rowId = statement.executeInsert();
            if (newRow) {
                m.id.set(entity, rowId);
            }
        } finally {
            statement.close();
        }
    }

    /** The mapping of type, its table created if needed. */
    private Mapping table(Class<?> type) {
        Mapping m = MAPPINGS.get(type);
        if (m == null) {
            m = new Mapping(type);
            MAPPINGS.put(type, m);
        }
        if (!tables.contains(m.table)) {
            db.execSQL(m.createSql);
            tables.add(m.table);
        }
        return m;
    }

    private interface Work<R> {
        R run() throws Exception;
    }

    /** Runs work, in a transaction if batch and allowed; every failure becomes a DbException. */
    private <R> R run(boolean batch, Work<R> work) throws DbException {
        boolean transaction = batch && allowTransaction;
        try {
            if (transaction) {
                db.beginTransaction();
            }
            try {
                R result = work.run();
                if (transaction) {
                    db.setTransactionSuccessful();
                }
                return result;
            } finally {
                if (transaction) {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String where(WhereBuilder where) {
        return where == null ? "" : " WHERE " + where;
    }

    private static Object[] args(WhereBuilder where) {
        return where == null ? new Object[0] : where.getArgs();
    }

    /**
     * Table and columns of an entity class. Every non-static, non-transient field of a supported
     * type is a column, with or without @Column; other fields (lists) are not stored.
     */
    private static final class Mapping {
        final Class<?> type;
        final String table;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        Field id;
        String idColumn;
        boolean autoId;
        final String createSql;

        Mapping(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            table = t != null && !t.name().isEmpty() ? t.name() : type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Only String, int, long and boolean fields and their boxed types become
                    // columns in this stub. xUtils also maps types such as Date, double, float and
                    // byte arrays.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || dbType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    Id idAnnotation = f.getAnnotation(Id.class);
                    Column column = f.getAnnotation(Column.class);
                    if (idAnnotation != null) {
                        id = f;
                        idColumn = idAnnotation.column().isEmpty() ? f.getName() : idAnnotation.column();
                        autoId = f.getAnnotation(NoAutoIncrement.class) == null;
                    } else {
                        columns.put(column != null && !column.column().isEmpty()
                                ? column.column() : f.getName(), f);
                    }
                }
            }
            // A class without @Id fails here, whereas xUtils falls back to a field named id or
            // _id.
            if (id == null) {
                throw new IllegalArgumentException(type.getName() + " has no @Id field");
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (").append(quote(idColumn)).append(' ').append(dbType(id.getType()))
                    .append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                sql.append(", ").append(quote(e.getKey())).append(' ').append(dbType(e.getValue().getType()));
            }
            createSql = sql.append(')').toString();
        }

        Object read(Cursor c) throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            set(entity, id, c, idColumn);
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                set(entity, e.getValue(), c, e.getKey());
            }
            return entity;
        }

        private static void set(Object entity, Field field, Cursor c, String column)
                throws IllegalAccessException {
            int i = c.getColumnIndex(column);
            if (i < 0 || c.isNull(i)) {
                return;
            }
            Class<?> t = field.getType();
            if (t == String.class) {
                field.set(entity, c.getString(i));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, c.getLong(i));
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, c.getInt(i));
            } else {
                field.set(entity, c.getInt(i) != 0);
            }
        }

        /** Null for a type that is not stored. */
        private static ColumnDbType dbType(Class<?> t) {
            if (t == String.class) {
                return ColumnDbType.TEXT;
            }
            if (t == long.class || t == Long.class || t == int.class || t == Integer.class
                    || t == boolean.class || t == Boolean.class) {
                return ColumnDbType.INTEGER;
            }
            return null;
        }
    }
}
