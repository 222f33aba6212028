// Stand-in for JPush (not the real library).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush (not the real library): no push service. The device has the registration
 * id in {@link #registrationId} (system property jpush.registrationId, empty by default, which
 * callers read as "not registered"); a test may assign it. Stopping and resuming only flip
 * {@link #stopped}.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    public static String registrationId = System.getProperty("jpush.registrationId", "");
    public static boolean stopped;

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Starts no push service here, unlike JPush, so no registration ever happens.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    /**
     * Returns the field as set, never an id from a server.
     */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}
