/*
 * Maps to the table named in @Table. The fields have no getters or setters, so code outside the
 * class reaches these values only through database queries on the column names.
 */
package com.selviro.ly.entity;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A push message kept in the local database (PushMessageItemDBUtils). Rows are looked up by
 * "usrid" and ordered by "dateCreated", the names of the two fields.
 */
@SuppressWarnings("serial")
@Table(name = "PushMessageLyEntity")
public class PushMessageLyEntity extends IEntity {

    private String usrid;
    private String dateCreated;

    /**
     * Every instance compares equal to every other; the database query does the ordering.
     */
    @Override
    public int compareTo(IEntity another) {
        return 0;
    }
}
