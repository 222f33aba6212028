/*
 * Runs one shared Baidu LocationClient and fans its fixes out to any number of BDLocationListener
 * objects. location must run on the main thread to build and start the client; before that,
 * registerLocationListener only stores the listener. Only the private fLocationListener is
 * attached to the client, and it forwards each fix that isn't a server error. recover stops the
 * client but keeps the object, so a later location or register call restarts it.
 */
package com.selviro.ly.service;

import android.content.Context;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {


    private LocationClient mLocationClient;

    private final BDLocationListener fLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                if (bdLocation.getLocType() != BDLocation.TypeServerError) {
                    // Iterates a copy so a listener can unregister itself inside its callback
                    // without a ConcurrentModificationException; this callback isn't synchronized
                    // with the register methods.
                    for (BDLocationListener listener : new ArrayList<>(fLocationListeners)) {
                        listener.onReceiveLocation(bdLocation);
                    }
                }
            }
        }
    };

    private final List<BDLocationListener> fLocationListeners = new ArrayList<>();


    private static class LocationHelper {
        /**
         * The instance is created when getInstance first loads LocationHelper, and JVM class
         * initialization makes that happen once.
         */
        private static LocationManager INSTANCE = new LocationManager();
    }

    public static LocationManager getInstance() {
        return LocationHelper.INSTANCE;
    }

    public synchronized void location(Context context) {
        // Off the main thread the call returns without doing anything.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (mLocationClient == null) {
                mLocationClient = new LocationClient(context);
                LocationClientOption mOption = new LocationClientOption();
                mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                mOption.setCoorType("bd09ll");// 设置返回的定位结果坐标系
                mOption.setScanSpan(3000);
                mOption.setIsNeedAddress(true);
                mOption.setIsNeedLocationDescribe(true);
                mOption.setNeedDeviceDirect(false);
                mOption.setLocationNotify(false);
                mOption.setIgnoreKillProcess(true);
                mOption.setIsNeedLocationDescribe(true);
                mOption.setIsNeedLocationPoiList(true);
                mOption.SetIgnoreCacheException(false);
                mOption.setIsNeedAltitude(false);
                mLocationClient.registerLocationListener(fLocationListener);
                mLocationClient.setLocOption(mOption);
                mLocationClient.start();
            }
            // Restarts a client left stopped, such as after recover; unregistering before
            // registering keeps the internal listener attached only once.
            if (!mLocationClient.isStarted()) {
                mLocationClient.unRegisterLocationListener(fLocationListener);
                mLocationClient.registerLocationListener(fLocationListener);
                mLocationClient.start();
            }
        }
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (mLocationClient != null) {
            if (!mLocationClient.isStarted()) {
                mLocationClient.unRegisterLocationListener(fLocationListener);
                mLocationClient.registerLocationListener(fLocationListener);
                mLocationClient.start();
            }
        }
        if (!fLocationListeners.contains(listener)) {
            fLocationListeners.add(listener);
        }
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                // Requests a fix at once, so a newly added listener needn't wait for the next
                // periodic scan.
                mLocationClient.requestLocation();
            }
        }
    }

    public synchronized void unregisterLocationListener(BDLocationListener listener) {
        fLocationListeners.remove(listener);
    }

    /**
     * Needs location to have run first, since mLocationClient is used without a null check; all
     * outside listeners are dropped and must register again after a restart.
     */
    public synchronized void recover() {
        fLocationListeners.clear();
        mLocationClient.unRegisterLocationListener(fLocationListener);
        mLocationClient.stop();
    }
}
