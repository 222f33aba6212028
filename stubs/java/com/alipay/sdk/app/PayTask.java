// Stand-in for the Alipay SDK (billing, not the real library): it answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK (billing, not the real library): nothing is paid. pay() answers
 * resultStatus 6001 (user cancelled) unless a test has called {@link #setPaidForTest(boolean)}
 * with true, in which case it answers 9000 (paid).
 */
public class PayTask {

    private static volatile boolean paid;

    public static void setPaidForTest(boolean paid) {
        PayTask.paid = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Unlike Alipay's PayTask, this opens no payment page and ignores orderInfo.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
