/*
 * Wraps the shared MyApp.mDbUtils (xUtils) store for push-message rows. Each method catches
 * DbException, prints it and goes on, so callers never see a failure; findAll returns null
 * instead.
 */
package com.selviro.ly.db;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.selviro.ly.MyApp;
import com.selviro.ly.entity.PushMessageLyEntity;

import java.util.List;

public class PushMessageItemDBUtils {


    public static void insertPushMessage(PushMessageLyEntity entitys) {
        try {
            MyApp.mDbUtils.save(entitys);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void insertAllData(List<PushMessageLyEntity> entitys) {
        try {
            // Nothing is saved when the table does not yet exist.
            if (MyApp.mDbUtils.tableIsExist(PushMessageLyEntity.class)) {
                MyApp.mDbUtils.saveAll(entitys);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<PushMessageLyEntity> findAll(String usrid) {
        try {
            if (MyApp.mDbUtils.tableIsExist(PushMessageLyEntity.class)) {
                // Only rows of the given usrid, sorted by dateCreated with the descending flag
                // set, so the newest come first.
                return MyApp.mDbUtils.findAll(Selector.from(PushMessageLyEntity.class).where("usrid", "=", usrid).orderBy("dateCreated", true));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached when the table is missing or the query threw.
        return null;
    }

    public static void deleteALL() {
        try {
            if (MyApp.mDbUtils.tableIsExist(PushMessageLyEntity.class)) {
                MyApp.mDbUtils.deleteAll(PushMessageLyEntity.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteItem(PushMessageLyEntity pushMessageLyEntity) {
        try {
            MyApp.mDbUtils.delete(pushMessageLyEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteItemList(List<PushMessageLyEntity> pushMessageLyEntityList) {
        // Each row is deleted on its own, so a failing row is logged and the rest are still tried.
        for (PushMessageLyEntity pushMessageLyEntity : pushMessageLyEntityList) {
            deleteItem(pushMessageLyEntity);
        }
    }
}
