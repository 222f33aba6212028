/*
 * Stores and clears UmsgInfoEntity rows in the shared MyApp.mDbUtils (xUtils) database. Every
 * DbException is printed and swallowed, so a failed call simply does nothing, and findAll then
 * returns null.
 */
package com.selviro.ly.dbutils;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.selviro.ly.MyApp;
import com.selviro.ly.entity.UmsgInfoEntity;

import java.util.ArrayList;

/**
 * 数据库操作
 */
public class UmsgInfoDBUtils {

    public static void insertDevice(UmsgInfoEntity entitys) {
        try {
            // saveOrUpdate updates a row that already exists instead of adding a second one.
            MyApp.mDbUtils.saveOrUpdate(entitys);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void insertDevice(java.util.List<UmsgInfoEntity> entitys) {
        try {
            // Creates the table first, so the batch save works on a fresh database.
            MyApp.mDbUtils.createTableIfNotExist(UmsgInfoEntity.class);
            MyApp.mDbUtils.saveAll(entitys);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<UmsgInfoEntity> findAll(long userID) {
        ArrayList<UmsgInfoEntity> entitys = null;
        try {
            // With no table the method returns null rather than an empty list; with a table it
            // returns every row.
            if (MyApp.mDbUtils.tableIsExist(UmsgInfoEntity.class)) {
                entitys = (ArrayList<UmsgInfoEntity>) MyApp.mDbUtils.findAll(UmsgInfoEntity.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entitys;
    }

    public static void deleteALL() {
        try {
            if (MyApp.mDbUtils.tableIsExist(UmsgInfoEntity.class)) {
                // Clears every row but keeps the table.
                MyApp.mDbUtils.deleteAll(UmsgInfoEntity.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the rows whose _usrId column equals the given value.
     */
    public static void delete(String userID) {
        try {
            if (MyApp.mDbUtils.tableIsExist(UmsgInfoEntity.class)) {
                MyApp.mDbUtils.delete(UmsgInfoEntity.class, WhereBuilder.b("_usrId", "=", userID));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
