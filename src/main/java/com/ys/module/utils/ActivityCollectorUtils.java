/*
 * Keeps a process-wide static list of activities: screens add themselves, remove themselves when
 * destroyed, and finishAll closes every recorded screen at once.
 */
package com.ys.module.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出登录等场合用 finishAll() 一次关掉
 */
public class ActivityCollectorUtils {

    private static List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Called from onDestroy, so a closed screen is not kept in the list.
     */
    public static void removeActivity(Activity activity) {
        // List.remove drops only the first match, so an activity added twice keeps one entry.
        activities.remove(activity);
    }

    /**
     * 关闭全部记录的 Activity 并清空列表
     */
    public static void finishAll() {
        // Loops over a copy, so changes to the shared list during the loop cannot break it;
        // activities already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
