// Working replacement of xUtils 2 DbUtils (not the real library): keeps entities in the app's
// SQLite database, one table per entity class (its @Table name) and one column per field (its
// @Column name, else the field's name), with the calls this app makes. Values go in as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            return;
        }
        // Columns get no declared type here and the table has no id primary key, unlike the
        // library, which gives each column a type from its field and adds a key column for the
        // entity's id.
        StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(table(entityType)).append("\" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i == 0 ? "\"" : ", \"").append(column(field)).append('"')
                    .append(field.isAnnotationPresent(NotNull.class) ? " NOT NULL" : "");
        }
        exec(sql.append(')').toString());
    }

    public synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(entityType)})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Saving creates the table when it does not exist yet. */
    public synchronized void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = read(field, entity);
            values.put(column(field), value == null ? null : value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
        }
        try {
            db.insertOrThrow("\"" + table(entity.getClass()) + "\"", null, values);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            save(entity);
        }
    }

    /** These entities have no id column, so there is no stored row to update: the entity is added. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        save(entity);
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        WhereBuilder where = selector.getWhere();
        return query((Class<T>) selector.getEntityType(), where == null ? null : where.toSql(),
                where == null ? null : where.getArgs(), selector.getOrderBy());
    }

    /** Deletes the rows whose every column equals the entity's. */
    public synchronized void delete(Object entity) throws DbException {
        // The library deletes an entity by its id column instead of by matching every column.
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Field field : columns(entity.getClass())) {
            Object value = read(field, entity);
            where.append(where.length() == 0 ? "\"" : " AND \"").append(column(field))
                    .append(value == null ? "\" IS NULL" : "\" = ?");
            if (value != null) {
                args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
            }
        }
        delete(entity.getClass(), where.toString(), args.toArray(new String[0]));
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        delete(entityType, whereBuilder.toSql(), whereBuilder.getArgs());
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null, null);
    }

    private void delete(Class<?> entityType, String where, String[] args) throws DbException {
        try {
            db.delete("\"" + table(entityType) + "\"", where, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> entityType, String where, String[] args, String orderBy) throws DbException {
        List<T> rows = new ArrayList<>();
        // A missing table gives an empty list here, where the library's findAll returns null.
        if (!tableIsExist(entityType)) {
            return rows;
        }
        List<Field> fields = columns(entityType);
        try (Cursor cursor = db.query("\"" + table(entityType) + "\"", null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T row = entityType.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(column(field));
                    if (index >= 0 && !cursor.isNull(index)) {
                        write(field, row, cursor.getString(index));
                    }
                }
                rows.add(row);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    private void exec(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String table(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null ? table.name() : entityType.getName().replace('.', '_');
    }

    private static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.column() : field.getName();
    }

    /** The stored fields: strings, numbers and booleans that are neither static nor transient. */
    private static List<Field> columns(Class<?> entityType) {
        // Date and byte[] fields, which the library also stores through its column converters, are
        // left out here.
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> type = field.getType();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && (type == String.class
                        || type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object read(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object entity, String value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(entity, value);
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, Integer.valueOf(value));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, Long.valueOf(value));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, Double.valueOf(value));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, Float.valueOf(value));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, "1".equals(value));
        }
    }
}
