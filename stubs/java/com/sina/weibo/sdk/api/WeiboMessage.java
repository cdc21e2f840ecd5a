// Stand-in for the Weibo SDK (not available): a message to post.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
