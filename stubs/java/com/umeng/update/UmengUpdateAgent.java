// Stand-in for the Umeng update SDK (not available): no update server, so every call does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void update(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }
}
