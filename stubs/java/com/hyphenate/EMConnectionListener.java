// Working replacement of the Hyphenate chat SDK (not the real library): connection state listener;
// with no chat server the only event is onConnected after a login.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /**
     * error 207: account removed, 206: logged in on another device.
     */
    void onDisconnected(int error);
}
