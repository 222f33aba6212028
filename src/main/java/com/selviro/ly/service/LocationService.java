/*
 * Wraps one Baidu LocationClient: a caller builds options with getDefaultLocationClientOption,
 * passes them to setLocationOption, registers its BDLocationListener and calls start, then stop
 * and unregisterListener when done; fixes arrive on the registered listeners.
 */
package com.selviro.ly.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务 of the city pickers (MyApp.locationService): a Baidu LocationClient that each picker
 * starts, listens to and stops again. LocationManager is the process-wide one that other screens
 * share.
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context context) {
        // The application context is taken so the client does not hold on to the calling activity
        // after that screen closes.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 高精度, bd09ll coordinates, one fix every 3 seconds, with the address (the pickers read the
     * city, province and district).
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // Hight_Accuracy is the SDK's own spelling of the enum constant.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 3000 ms between fixes, so listeners keep receiving a new location every 3 seconds until
        // stop is called.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setIsNeedAltitude(false);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
