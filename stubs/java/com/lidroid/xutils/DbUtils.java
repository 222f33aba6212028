// Working replacement of xUtils 2 DbUtils (not the real library): keeps each entity class's rows
// in memory for the life of the process (no SQLite file), with the calls this app makes.
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DbUtils {

    /** Rows of each table, keyed by entity class, in insertion order. */
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    private DbUtils() {
    }

    public static DbUtils create(Context context) {
        return new DbUtils();
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (!tables.containsKey(entityType)) {
            tables.put(entityType, new ArrayList<>());
        }
    }

    public synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
        return tables.containsKey(entityType);
    }

    /**
     * Saving creates the table when it does not exist yet.
     */
    public synchronized void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        tables.get(entity.getClass()).add(entity);
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            save(entity);
        }
    }

    /**
     * Replaces a stored row equal to the entity, otherwise adds it.
     */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        List<Object> rows = tables.get(entity.getClass());
        int index = rows.indexOf(entity);
        if (index >= 0) {
            rows.set(index, entity);
        } else {
            rows.add(entity);
        }
    }

    /**
     * A new ArrayList of every row, empty when the table does not exist.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<Object> rows = tables.get(entityType);
        return rows == null ? new ArrayList<T>() : new ArrayList<>((List<T>) rows);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return selector.select(findAll((Class<T>) selector.getEntityType()));
    }

    public synchronized void delete(Object entity) throws DbException {
        List<Object> rows = tables.get(entity.getClass());
        if (rows != null) {
            rows.remove(entity);
        }
    }

    /**
     * Deletes every row of the class (the app calls delete(X.class) for this).
     */
    public synchronized void delete(Class<?> entityType) throws DbException {
        deleteAll(entityType);
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        List<Object> rows = tables.get(entityType);
        if (rows != null) {
            for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
                if (whereBuilder.matches(it.next())) {
                    it.remove();
                }
            }
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        List<Object> rows = tables.get(entityType);
        if (rows != null) {
            rows.clear();
        }
    }
}
