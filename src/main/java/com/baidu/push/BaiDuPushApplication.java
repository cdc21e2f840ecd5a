/*
 * Application subclass that adds only a static isNotification flag.
 */
package com.baidu.push;

import android.app.Application;

public class BaiDuPushApplication extends Application
{
  public static boolean isNotification = false;

  public void onCreate()
  {
    super.onCreate();
  }
}
