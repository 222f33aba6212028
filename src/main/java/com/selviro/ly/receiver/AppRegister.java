/*
 * Broadcast receiver that, on every broadcast it gets, creates a WeChat SDK API handle and
 * registers the app ID with it.
 */
package com.selviro.ly.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context , Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }
}
