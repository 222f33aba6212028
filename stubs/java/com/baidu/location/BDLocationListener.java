// Stand-in for the Baidu location and map SDK (not the real library).
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (not the real library): receives the fixes a
 * {@link LocationClient} delivers.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
