// Stand-in for the Baidu location and map SDK (not the real library).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (not the real library): a device that reports the fix
 * held in the static settings below. start() and requestLocation() post one fix to every
 * registered listener on the main thread. The settings start from the system properties
 * baidu.location.* (latitude, longitude, locType, country, province, city, district, street,
 * streetNumber) and a test or the start may assign them directly.
 */
public class LocationClient {

    public static double latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "31.2990"));
    public static double longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "120.5853"));
    /** 161 is a network fix; {@link BDLocation#TypeServerError} makes callers drop it. */
    public static int locType = Integer.parseInt(System.getProperty("baidu.location.locType", "161"));
    public static String country = System.getProperty("baidu.location.country", "中国");
    public static String province = System.getProperty("baidu.location.province", "江苏省");
    public static String city = System.getProperty("baidu.location.city", "苏州市");
    public static String district = System.getProperty("baidu.location.district", "姑苏区");
    public static String street = System.getProperty("baidu.location.street", "人民路");
    public static String streetNumber = System.getProperty("baidu.location.streetNumber", "1号");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(locType, latitude, longitude, country, province,
                    city, district, street, streetNumber);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    /**
     * The context is ignored; the real client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The option is dropped, so its settings change nothing; the real client applies them to its
     * requests.
     */
    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Posts one fix only; the real client repeats fixes at the option's scan span.
     */
    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(deliver);
        return 0;
    }
}
