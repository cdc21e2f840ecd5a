// Stand-in for the Weibo SDK (not available): base of shared media.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String title;
    public String actionUrl;
}
