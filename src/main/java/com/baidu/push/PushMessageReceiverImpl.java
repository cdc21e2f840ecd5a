package com.baidu.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each push message to MessageActivity, and makes the main screen open on 活动.
 */
public class PushMessageReceiverImpl extends PushMessageReceiver
{
  public void onMessage(Context context, String message, String customContentString)
  {
    // The message's type comes in its custom content, e.g. {"type":"10"}.
    String type = null;
    if (customContentString != null)
    {
      try
      {
        type = new JSONObject(customContentString).optString("type", null);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    Intent intent = new Intent(context, MessageActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("message", message);
    intent.putExtra("type", type);
    BaiDuPushApplication.isNotification = true;
    context.startActivity(intent);
  }
}
