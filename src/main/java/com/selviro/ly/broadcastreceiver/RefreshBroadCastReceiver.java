/*
 * Turns any broadcast into a call to the IonRefresh passed to the constructor; the intent's
 * contents are ignored.
 */
package com.selviro.ly.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshBroadCastReceiver extends BroadcastReceiver {
    private IonRefresh ionRefresh;

    @Override
    public void onReceive(Context context, Intent intent) {
        ionRefresh.onIRefresh();
    }

    public RefreshBroadCastReceiver(IonRefresh ionRefresh) {
        this.ionRefresh = ionRefresh;
    }

    public interface IonRefresh {
        void onIRefresh();
    }
}
