// Working replacement of xUtils 2 (not the real library): one "column op value" condition, run by
// DbUtils as SQL with the value as a parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

    private final String columnName;
    private final String op;
    private final Object value;

    private WhereBuilder(String columnName, String op, Object value) {
        this.columnName = columnName;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    /** The condition as SQL, its value left as a parameter. */
    public String toSql() {
        return "\"" + columnName + "\" " + op + " ?";
    }

    public String[] getArgs() {
        // A null value is sent as the text "null" here, where the library writes IS NULL for an
        // equals condition.
        return new String[]{String.valueOf(value)};
    }
}
