// Stand-in for Baidu location internals (not available): the state PostRequestThread reads and writes.
package com.baidu.location;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class Y {
    /** Proxy mode: 1 or 4 send every other attempt through the proxy S:T. */
    public static int R_2;
    public static String S = System.getProperty("meihou.location.proxyHost", "127.0.0.1");
    public static int T = Integer.getInteger("meihou.location.proxyPort", 8888);
    /** Consecutive failed runs. */
    public static int W_2;

    public String cR;
    public List<NameValuePair> cT = new ArrayList<>();
    public HttpEntity cS;
    public int c0 = 3;
    public boolean a_4;
    /** The last outcome given to do__2, null before any. */
    public Boolean result;

    public Thread post() {
        a_4 = true;
        Thread t = new PostRequestThread(this);
        t.start();
        return t;
    }

    public void T() {
        if (cT == null) cT = new ArrayList<>();
    }

    public void do__2(boolean ok) {
        result = ok;
    }

    static void access$2700(Y y) {
    }
}
