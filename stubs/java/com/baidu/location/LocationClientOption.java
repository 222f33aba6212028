// Stand-in for the Baidu location and map SDK (not the real library).
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not the real library): the request options. The
 * stand-in client reports the same configured fix whatever is set here, so the setters only
 * accept their values.
 */
public class LocationClientOption {

    /**
     * Only one mode exists here; the real enum also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }
}
