// Stand-in for Baidu location internals (not available): the address PostRequestThread posts to.
package com.baidu.location;

public class G {
    public static String for_() {
        return System.getProperty("meihou.location.url", "http://127.0.0.1:8080/loc");
    }
}
