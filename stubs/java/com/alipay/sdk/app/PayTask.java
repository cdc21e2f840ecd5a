// Stand-in for the Alipay payment SDK (not available): every payment answers unpaid (6001) unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String lastOrderInfo;
    private static String testStatus;

    public PayTask(Activity activity) {
    }

    public static void setResultStatusForTest(String status) {
        testStatus = status;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        if (testStatus == null) return "resultStatus={6001};memo={用户取消};result={}";
        return "resultStatus={" + testStatus + "};memo={};result={}";
    }
}
