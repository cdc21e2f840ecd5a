// Stand-in for the Tencent QQ SDK (not available): keeps the last share and answers it with {"ret":0}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static Bundle lastShare;
    /** "QQ" or "Qzone". */
    public static String lastTarget;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    private static void share(String target, Bundle params, IUiListener listener) {
        lastShare = params;
        lastTarget = target;
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
