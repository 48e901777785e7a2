// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils): a small ORM over an SQLite file of the app.
// Tables are created from the entity classes on first use (see db.table.TableInfo); values are
// always bound as arguments.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.TableInfo;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private final SQLiteDatabase database;
    private final Set<Class<?>> created = new HashSet<>();
    private boolean allowTransaction;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public DbUtils configDebug(boolean debug) {
        return this;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    private synchronized void createTableIfNotExist(Class<?> type) {
        if (created.contains(type)) {
            return;
        }
        TableInfo info = TableInfo.get(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(info.getTableName()).append("\" (");
        boolean first = true;
        for (Field field : info.getColumns()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(info.columnName(field)).append("\" ").append(TableInfo.sqlType(field.getType()));
            if (field == info.getIdField()) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
        created.add(type);
    }

    /**
     * Inserts the entity, or replaces the row with the same key.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            TableInfo info = TableInfo.get(entity.getClass());
            database.insertWithOnConflict(info.getTableName(), null, values(entity, info, null), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Writes only the given columns of each entity, found by its key.
     */
    public void updateAll(List<?> entities, String... columns) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            createTableIfNotExist(entities.get(0).getClass());
            if (allowTransaction) {
                database.beginTransaction();
            }
            try {
                for (Object entity : entities) {
                    TableInfo info = TableInfo.get(entity.getClass());
                    Object id = info.getIdField().get(entity);
                    database.update(info.getTableName(), values(entity, info, columns),
                            "\"" + info.getIdColumn() + "\" = ?", new String[]{String.valueOf(id)});
                }
                if (allowTransaction) {
                    database.setTransactionSuccessful();
                }
            } finally {
                if (allowTransaction) {
                    database.endTransaction();
                }
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> type, Object id) throws DbException {
        try {
            createTableIfNotExist(type);
            TableInfo info = TableInfo.get(type);
            try (Cursor cursor = database.rawQuery("SELECT * FROM \"" + info.getTableName() + "\" WHERE \""
                    + info.getIdColumn() + "\" = ? LIMIT 1", new String[]{String.valueOf(id)})) {
                return cursor.moveToNext() ? read(type, info, cursor) : null;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        try {
            createTableIfNotExist(type);
            TableInfo info = TableInfo.get(type);
            List<T> list = new ArrayList<>();
            try (Cursor cursor = database.rawQuery(selector.toSql("*"), selector.getArgs())) {
                while (cursor.moveToNext()) {
                    list.add(read(type, info, cursor));
                }
            }
            return list;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public long count(Selector selector) throws DbException {
        try {
            createTableIfNotExist(selector.getEntityType());
            try (Cursor cursor = database.rawQuery(selector.toSql("COUNT(*)"), selector.getArgs())) {
                return cursor.moveToNext() ? cursor.getLong(0) : 0;
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> type) throws DbException {
        try {
            createTableIfNotExist(type);
            database.delete(TableInfo.get(type).getTableName(), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static ContentValues values(Object entity, TableInfo info, String[] only) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.getColumns()) {
                String column = info.columnName(field);
                if (only != null && only.length > 0 && !contains(only, column)) {
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(column, ((Number) value).doubleValue());
                    } else {
                        values.put(column, ((Number) value).longValue());
                    }
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static <T> T read(Class<T> type, TableInfo info, Cursor cursor) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Field field : info.getColumns()) {
            int index = cursor.getColumnIndex(info.columnName(field));
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else {
                field.set(entity, cursor.getString(index));
            }
        }
        return entity;
    }
}
