// Stand-in for the Alipay payment SDK (not available): every payment answers unpaid (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
