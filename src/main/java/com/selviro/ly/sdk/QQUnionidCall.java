/*
 * OkHttp callback that parses a JSONP response into a QQUnionidDTO and passes it to the abstract
 * onResult on the Android main thread. On a network failure it passes null instead. Parsing runs
 * on the OkHttp thread, and the main-looper Handler carries the result across.
 */
package com.selviro.ly.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fasterxml.jackson.databind.JavaType;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.selviro.ly.http.OktCallback;

import java.io.IOException;

public abstract class QQUnionidCall implements Callback {


    /**
     * Any payload that is not a QQUnionidDTO, including null, is delivered as onResult(null).
     */
    private Handler mHandler = new Handler (Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object mObject = msg.obj;
            if (mObject != null && QQUnionidDTO.class.isInstance(mObject)) {
                onResult((QQUnionidDTO) mObject);
            }
            else {
                onResult (null);
            }
        }
    };

    @Override
    public void onFailure(Request request, IOException e) {
        mHandler.obtainMessage (1, null).sendToTarget();
    }

    /**
     * Every "callback", "(" and ")" in the body is removed, so callback({"a":1}) becomes {"a":1}.
     * If parsing fails, the exception leaves this method and onResult is never called.
     */
    @Override
    public void onResponse(Response response) throws IOException {
       // strip the JSONP "callback(...)" wrapper before parsing
       String tmp = response.body().string().replace("callback","").replace("(","").replace(")","").trim();

       JavaType mJavaType = OktCallback.getMapper().getTypeFactory().constructType(QQUnionidDTO.class);
       QQUnionidDTO mQQUnionidDTO = (QQUnionidDTO)OktCallback.getMapper().readValue(tmp, mJavaType);
       mHandler.obtainMessage(1,mQQUnionidDTO).sendToTarget();
    }

    public abstract void onResult (QQUnionidDTO result);
}
