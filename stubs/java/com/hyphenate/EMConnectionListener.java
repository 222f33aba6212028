// Working replacement of the Hyphenate chat SDK (not the real library): connection state listener;
// onConnected after a login, onDisconnected when EMClient.disconnect reports an error code.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /**
     * error 207: account removed, 206: logged in on another device.
     */
    void onDisconnected(int error);
}
