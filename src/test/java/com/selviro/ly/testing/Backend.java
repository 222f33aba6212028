package com.selviro.ly.testing;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.selviro.ly.http.OkHttp;
import com.selviro.ly.sdk.DataMessageDTO;
import com.selviro.ly.sdk.LoginUsrInfo;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.selviro.ly.shared.SharePreferenceUser;
import com.selviro.server.Server;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.Interceptor;
import com.ys.module.Config;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: the backend stand-in on this machine, waiting for replies, and a signed-in member. */
public final class Backend {
    public static Server server;
    /** The URL of every request the app's client sent since start(). */
    public static final List<String> urls = new CopyOnWriteArrayList<>();
    private static final Interceptor RECORD = chain -> {
        urls.add(chain.request().urlString());
        return chain.proceed(chain.request());
    };

    private Backend() {
    }

    /** Starts an empty backend stand-in on 127.0.0.1 and points the app (and its uploads) at it. */
    public static Server start() throws Exception {
        stop();
        server = Server.start(0);
        Config.RESOURCE_URL = server.baseUrl + "/rs";
        Config.UPLOAD_URL = server.baseUrl;
        Config.QQ_GRAPH_URL = server.baseUrl;
        urls.clear();
        if (!OkHttp.getHttp().interceptors().contains(RECORD)) {
            OkHttp.getHttp().interceptors().add(RECORD);
        }
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Waits until no request is in flight and the main looper has run every answer. */
    public static void settle() throws Exception {
        Dispatcher calls = OkHttp.getHttp().getDispatcher();
        await(() -> {
            if (calls.getRunningCallCount() + calls.getQueuedCallCount() > 0) {
                return false;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return calls.getRunningCallCount() + calls.getQueuedCallCount() == 0;
        });
    }

    /** Registers a member through the app's own client and stores the login as LoginActivity does. */
    public static LoginUsrInfo signIn(Context context, String mobile) throws Exception {
        final OkHttp http = new OkHttp(context);
        final Object[] box = new Object[1];
        http.sendValidateCode("", mobile, "86", new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO result) {
                box[0] = result;
            }
        });
        await(() -> box[0] != null);
        box[0] = null;
        http.regAccount("", "MOBILE", mobile, "123456", Server.lastCode(mobile),
                new RequestListener<DataMessageDTO<LoginUsrInfo>>() {
                    @Override
                    public void onSuccess(DataMessageDTO<LoginUsrInfo> result) {
                        box[0] = result;
                    }
                });
        await(() -> box[0] != null);
        box[0] = null;
        http.loginIn("", mobile, "123456", new RequestListener<DataMessageDTO<LoginUsrInfo>>() {
            @Override
            public void onSuccess(DataMessageDTO<LoginUsrInfo> result) {
                box[0] = result.getData();
            }
        });
        await(() -> box[0] != null);
        LoginUsrInfo info = (LoginUsrInfo) box[0];
        SharePreferenceUser.saveShareMember(context, info);
        SharePreferenceUser.saveToken(context, info.getToken());
        SharePreferenceUser.saveUserId(context, String.valueOf(info.getUsrid()));
        return info;
    }

    /** Waits until a new upload token (beyond the given count) was handed out and the reply reached the screen. */
    public static void uploadTokenArrived(int before) throws Exception {
        await(() -> Server.db().uploadTokens.size() > before);
        Thread.sleep(300);
        await(() -> true);
    }

    /** Taps the photo slot, chooses 拍照 in the screen's chooser and answers the camera with a small picture. */
    public static void pickPhoto(Activity a, View slot) {
        slot.performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(a).getNextStartedActivityForResult();
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Shadows.shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
    }
}
