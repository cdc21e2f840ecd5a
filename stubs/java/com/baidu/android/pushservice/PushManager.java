// Stand-in for the Baidu push SDK (not available): keeps startWork's key; deliver() broadcasts a message to the app.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    public static String apiKey;
    private static Context context;

    public static void startWork(Context c, int loginType, String key) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        apiKey = key;
    }

    public static void deliver(String message, String customContentString) {
        if (context == null) throw new IllegalStateException("startWork was not called");
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("custom_content", customContentString);
        context.sendBroadcast(intent);
    }
}
