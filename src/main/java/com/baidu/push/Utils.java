/*
 * Looks up one string in the application's manifest meta-data through the package manager, giving
 * null when the package is not found, no meta-data exists, or the key is absent.
 */
package com.baidu.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils
{
  /**
   * A meta-data value from the application's manifest entry, or null.
   */
  public static String getMetaValue(Context context, String metaKey)
  {
    try
    {
      ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
          PackageManager.GET_META_DATA);
      // metaData is null when the manifest declares none, hence the check.
      return ai.metaData == null ? null : ai.metaData.getString(metaKey);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return null;
    }
  }
}
