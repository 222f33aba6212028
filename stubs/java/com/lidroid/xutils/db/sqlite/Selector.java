// Working replacement of xUtils 2 (not the real library): a query (condition and order) run by the
// in-memory DbUtils.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;
    private boolean desc;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        this.orderBy = columnName;
        this.desc = desc;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * The rows that match the condition, in the requested order (nulls first when ascending).
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> select(List<T> rows) {
        List<T> result = new ArrayList<>();
        for (T row : rows) {
            if (where == null || where.matches(row)) {
                result.add(row);
            }
        }
        if (orderBy != null && !result.isEmpty()) {
            final Field field = WhereBuilder.findColumn(entityType, orderBy);
            if (field != null) {
                Collections.sort(result, new Comparator<T>() {
                    @Override
                    public int compare(T lhs, T rhs) {
                        Comparable<Object> l = (Comparable<Object>) WhereBuilder.read(field, lhs);
                        Comparable<Object> r = (Comparable<Object>) WhereBuilder.read(field, rhs);
                        int order = l == null ? (r == null ? 0 : -1) : (r == null ? 1 : l.compareTo(r));
                        return desc ? -order : order;
                    }
                });
            }
        }
        return result;
    }
}
