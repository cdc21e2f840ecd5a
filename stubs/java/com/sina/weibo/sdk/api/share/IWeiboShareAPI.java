// Stand-in for the Weibo SDK (not available): the app's handle on Weibo.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(BaseRequest request);
}
