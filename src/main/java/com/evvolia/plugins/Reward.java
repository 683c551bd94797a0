/*
 * Grants a reward only when the named package is installed. getPackageInfo throws
 * NameNotFoundException for a missing package, which is logged and grants nothing. The activity
 * must be a CustomActivity, because it is cast.
 */
package com.evvolia.plugins;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class Reward {

	public static void checkReward(Activity activity, String packagename)
	{
		try
		{
			activity.getPackageManager().getPackageInfo(packagename, 0);
			((CustomActivity) activity).NativeInstallPackage(packagename);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			Log.d("Reward", "not installed : " + packagename);
		}
	}
}
