/*
 * Bridges OkHttp's worker thread and the UI. The constructor posts the start work and the loading
 * dialog to the main looper; onResponse parses the body on the worker thread and posts the result;
 * onFailure posts the failure path. The callback exists before its request is enqueued, so its
 * start task is always queued ahead of any result task on the same Handler, and the dialog exists
 * before anything tries to dismiss it. Parse errors are routed into onFailure, so a non-null
 * listener gets one complete() per request, after either onSuccess or the failure toast.
 */
package com.selviro.ly.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.lidroid.xutils.util.LogUtils;
import com.selviro.ly.activity.base.BaseActivity;
import com.selviro.ly.sdk.MessageDTO;
import com.selviro.ly.sdk.RequestListener;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.ys.module.dialog.LoadingDialog;
import com.ys.module.toast.ToastTool;

import java.io.IOException;

/**
 * 网络回调: parses each reply with Jackson into the classes the request names ({clazz[0]}, or
 * clazz[0]&lt;clazz[1]&gt;, e.g. DataMessageDTO&lt;LoginUsrInfo&gt;) and reports it on the main thread.
 * A reply whose code is not SUCCEE goes to {@link #responseInfo} (the user feedback) first. The
 * listener's onSuccess gets the successful replies and DIMISSION ("0018", which ResponseInfo leaves
 * to the screen); complete() always follows, also after a failed request. While the request runs
 * a page shows the loading dialog, unless the listener was made with isLoading false.
 */
public abstract class OktCallback implements Callback {

    /**
     * Shared by all callbacks and built lazily under the class lock in getMapper.
     */
    private static ObjectMapper sMapper;

    /**
     * Bound to the main looper, so every posted task runs on the UI thread, whichever thread posts
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Always a BaseActivity, since the only constructor takes one; dismissLoading relies on this
     * when it casts to Activity.
     */
    protected Context mContext;
    protected RequestListener mRequestListener;
    /**
     * Parse target: empty means plain MessageDTO, one class means that class, and more classes
     * make the first one generic over the rest.
     */
    protected Class<?>[] mClazz;
    /**
     * Written and cleared only inside tasks posted through mHandler, so only on the main thread.
     */
    private LoadingDialog mLoadingDialog;

    public OktCallback(BaseActivity context, RequestListener requestListener, Class<?>... clazz) {
        mContext = context;
        mRequestListener = requestListener;
        mClazz = clazz;
        // Posted so that onStart and the dialog always run on the UI thread, and before any task
        // that calls dismissLoading.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRequestListener == null) {
                    return;
                }
                mRequestListener.onStart();
                // Skipped when the page is finishing, because its window can no longer show a
                // dialog.
                if (mRequestListener.isLoading() && mContext instanceof Activity
                        && !((Activity) mContext).isFinishing()) {
                    mLoadingDialog = new LoadingDialog(mContext);
                    mLoadingDialog.show(mRequestListener.loadingMsg());
                }
            }
        });
    }

    /**
     * One mapper for the app. Unknown keys are skipped: entities extend MessageDTO and the server
     * sends more keys than each screen reads.
     */
    public static synchronized ObjectMapper getMapper() {
        if (sMapper == null) {
            sMapper = new ObjectMapper();
            sMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return sMapper;
    }

    /**
     * 根据返回码提示用户 (codes other than SUCCEE).
     */
    public abstract void responseInfo(ReturnCodeType type, MessageDTO messageDTO);

    @Override
    public void onFailure(Request request, final IOException e) {
        LogUtils.e("请求失败: " + e);
        // Also reached from onResponse when parsing fails, so this path covers bad replies as well
        // as network errors.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (mRequestListener == null) {
                    return;
                }
                // A null failedMsg means no toast, but complete() still runs.
                String failedMsg = mRequestListener.failedMsg();
                if (failedMsg != null && mContext != null) {
                    ToastTool.showNormalShort(mContext, failedMsg);
                }
                mRequestListener.complete();
            }
        });
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // Reads the whole body on the worker thread; a response body's string() can be consumed
        // only once.
        String body = response.body().string();
        LogUtils.e("返回=======: " + body);
        final MessageDTO dto;
        try {
            dto = getMapper().readValue(body, getJavaType());
        } catch (IOException e) {
            // A malformed reply is reported like a network failure: the dialog is dismissed, the
            // failed message is shown, complete() is called, and onSuccess never runs.
            onFailure(response.request(), e);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                dismissLoading();
                ReturnCodeType type = ReturnCodeType.getType(dto.getReturnCode());
                // responseInfo runs before the listener and even when the listener is null, so
                // user feedback never depends on a listener being set.
                if (type != ReturnCodeType.SUCCEE) {
                    responseInfo(type, dto);
                }
                if (mRequestListener == null) {
                    return;
                }
                // DIMISSION reaches both responseInfo and onSuccess; every other non-success code
                // reaches only responseInfo.
                if (type == ReturnCodeType.SUCCEE || type == ReturnCodeType.DIMISSION) {
                    mRequestListener.onSuccess(dto);
                }
                mRequestListener.complete();
            }
        });
    }

    private void dismissLoading() {
        // The isShowing and isFinishing checks avoid dismissing into a window that is already
        // gone; the reference is cleared either way, so a second call does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()
                && !((Activity) mContext).isFinishing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * For {DataMessageDTO.class, CheckoutDTO.class}, params holds CheckoutDTO and the result is
     * DataMessageDTO<CheckoutDTO>; for a single class X, the result is plain X.
     */
    private JavaType getJavaType() {
        TypeFactory factory = getMapper().getTypeFactory();
        if (mClazz == null || mClazz.length == 0) {
            return factory.constructType(MessageDTO.class);
        }
        if (mClazz.length == 1) {
            return factory.constructType(mClazz[0]);
        }
        Class<?>[] params = new Class<?>[mClazz.length - 1];
        System.arraycopy(mClazz, 1, params, 0, params.length);
        return factory.constructParametricType(mClazz[0], params);
    }
}
