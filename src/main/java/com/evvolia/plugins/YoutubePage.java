/*
 * Opens the YouTube channel, first aimed at the YouTube app. If no activity handles that, it opens
 * the plain view Intent instead, which any browser can take.
 */
package com.evvolia.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public class YoutubePage {

	public static void openYoutubePage(Activity activity)
	{
		Intent intent = callShop.help("https://www.youtube.com/@examplestudio");
		try
		{
			// Pins a copy, so the fallback intent below stays without a package.
			activity.startActivity(new Intent(intent).setPackage("com.google.android.youtube"));
		}
		catch(ActivityNotFoundException e)
		{
			activity.startActivity(intent);
		}
	}
}
