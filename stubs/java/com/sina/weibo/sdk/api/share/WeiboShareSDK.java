// Stand-in for the Weibo SDK (not available): its API keeps the last request it was sent.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    public static BaseRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return true;
            }

            public boolean sendRequest(BaseRequest request) {
                lastRequest = request;
                return true;
            }
        };
    }
}
