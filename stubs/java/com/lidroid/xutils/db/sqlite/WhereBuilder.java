// Working replacement of xUtils 2 (not the real library): one "column op value" condition, tested
// against entities held by the in-memory DbUtils.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Column;

import java.lang.reflect.Field;

public class WhereBuilder {

    private final String columnName;
    private final String op;
    private final Object value;

    private WhereBuilder(String columnName, String op, Object value) {
        this.columnName = columnName;
        this.op = op;
        this.value = value;
    }

    /**
     * Only the "=" operator is used in this app; values are compared as strings, as SQLite does
     * for a text argument. A column the entity does not have matches nothing.
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    public boolean matches(Object entity) {
        Field field = findColumn(entity.getClass(), columnName);
        if (field == null || !"=".equals(op)) {
            return false;
        }
        return String.valueOf(value).equals(String.valueOf(read(field, entity)));
    }

    /**
     * The field whose @Column name, or else whose own name, is columnName.
     */
    static Field findColumn(Class<?> type, String columnName) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (columnName.equals(column != null ? column.column() : field.getName())) {
                    return field;
                }
            }
        }
        return null;
    }

    static Object read(Field field, Object entity) {
        field.setAccessible(true);
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
