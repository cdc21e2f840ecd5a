// Stand-in for the Weibo SDK (not available): base of a request sent to Weibo.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
