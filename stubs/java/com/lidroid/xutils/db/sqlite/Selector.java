// Working replacement of xUtils 2 (not the real library): a query (condition and order) that
// DbUtils runs on the entity's table.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;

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
        this.orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The condition, or null for every row. */
    public WhereBuilder getWhere() {
        return where;
    }

    /** The ORDER BY clause, or null. */
    public String getOrderBy() {
        return orderBy;
    }
}
