/*
 * Holds the most recently resumed activity behind a weak reference in an eagerly created
 * singleton, so it does not keep a destroyed activity in memory.
 */
package com.selviro.ly;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows which screen is in front: BaseActivity reports itself here when it resumes. A push
 * (MyReceiver) uses it to refresh the order screen the user is looking at.
 */
public class TzActivityManager {

    private static final TzActivityManager INSTANCE = new TzActivityManager();

    /**
     * This is replaced on each resume and not cleared on pause, so it can point to an activity
     * that is no longer in front until that activity is collected.
     */
    private WeakReference<Activity> mCurrentActivity;

    public static TzActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * The last resumed activity, or null once it is gone.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}
