/*
 * Broadcast receiver that only writes a debug line through the Hyphenate logger when a broadcast
 * arrives.
 */
package com.selviro.ly.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EMLog.d("CallReceiver", "app received a incoming call");
    }
}
