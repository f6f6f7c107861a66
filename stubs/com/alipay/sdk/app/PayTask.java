// Stand-in for the Alipay SDK (com.alipay.sdk, not served by any registry): no payment can be
// made here, so pay() answers "not paid" (resultStatus 6001, cancelled). Only a test's own call
// to setResult() may give a different answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String NOT_PAID = "resultStatus={6001};memo={not paid};result={}";
    private static volatile String result = NOT_PAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the answer pay() gives from now on; null restores "not paid". */
    public static void setResult(String answer) {
        result = answer == null ? NOT_PAID : answer;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
