/*
 * Turns an incoming push message into a system notification. The launching intent supplies
 * "message" and "type" extras, and onCreate posts the notification only when a message is present.
 * Tapping the notification reopens this activity without a message, so it posts nothing more.
 */
package com.baidu.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.priroza.meihou.R;

public class MessageActivity extends Activity
{
  private String message;
  private String type;

  private void showMessage()
  {
    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = new Notification(R.drawable.logo, "魅后", System.currentTimeMillis());
    Context context = getApplicationContext();
    CharSequence contentTitle;
    Intent notificationIntent;
    // Type "0" gives a system title and "10" a wallet title; any other value, including a missing
    // type (null), gives a work title plus a "num" extra of "1".
    if ("0".equals(this.type))
    {
      contentTitle = "系统消息";
      notificationIntent = new Intent(this, MessageActivity.class);
    }
    else if ("10".equals(this.type))
    {
      contentTitle = "钱包消息";
      notificationIntent = new Intent(this, MessageActivity.class);
    }
    else
    {
      contentTitle = "工作消息";
      notificationIntent = new Intent(this, MessageActivity.class);
      notificationIntent.putExtra("num", "1");
    }
    // The lights and sound defaults are OR-ed into the existing flags rather than replacing them.
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    // Green, blinking 300 ms on and 1000 ms off.
    notification.ledARGB = Color.GREEN;
    notification.ledOnMS = 300;
    notification.ledOffMS = 1000;
    // FLAG_SHOW_LIGHTS is required for the custom LED colour and timing above to apply.
    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.sound = Uri.parse("file:///sdcard/notification/ringer.mp3");
    notification.sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
    CharSequence contentText = this.message;
    // Request code 0 for every message; the pending intent takes this message's extras.
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
    // Notification id 1 is fixed, so a new message replaces the previous one instead of stacking.
    notificationManager.notify(1, notification);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.message = getIntent().getStringExtra("message");
    this.type = getIntent().getStringExtra("type");
    // Opened from the notification itself, it has no message and posts nothing.
    if (getIntent().hasExtra("message"))
    {
      showMessage();
    }
  }
}
