/*
 * Fetches the more-games list from the more_server address on a background thread and hands each
 * line to the activity. A line is split on '|' and must have exactly eight fields, the first being
 * "more" or "cross". Any other line, or one with a non-numeric number field, is logged and
 * skipped, while a failed request or read ends the whole list.
 */
package com.evvolia.util;

import android.net.Uri;
import android.util.Log;

import com.evvolia.plugins.CustomActivity;
import com.evvolia.plugins.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class MoreManager {

	/**
	 * Also names the worker thread, which UnityHost.awaitMoreManager finds and joins by this exact
	 * name.
	 */
	final String TAG = "MoreManager";

	//asks the studio's server for this game's more-games list, off the UI thread.
	public void init(final CustomActivity activity, String packagename, String imagetype, int version)
	{
		final String address = activity.getString(R.string.more_server) + "?package=" + Uri.encode(packagename)
				+ "&imagetype=" + Uri.encode(imagetype) + "&version=" + version;

		new Thread(new Runnable() {
			public void run() {
				try
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream(), "UTF-8"));
					for(String line; (line = reader.readLine()) != null; )
					{
						// The limit -1 keeps trailing empty fields, so "more|a|b|c|d|e|1|" still
						// has eight fields, and its empty f[7] fails parseInt and is skipped.
						String[] f = line.split("\\|", -1);
						try
						{
							if(f.length == 8 && f[0].equals("more"))
								activity.NativeMoreSet(f[1], f[2], f[3], f[4], f[5], Integer.parseInt(f[6]), Integer.parseInt(f[7]));
							else if(f.length == 8 && f[0].equals("cross"))
								activity.NativeCrossSet(f[1], f[2], f[3], Integer.parseInt(f[4]), f[5], f[6], Integer.parseInt(f[7]));
							else
								Log.e(TAG, "skipped : " + line);
						}
						catch(NumberFormatException e)
						{
							Log.e(TAG, "skipped : " + line);
						}
					}
					reader.close();
				}
				catch(Exception e)
				{
					// A 404 for a package with no list surfaces here as an exception when the
					// stream is opened, so nothing is sent.
					Log.e(TAG, "more games list failed : " + e);
				}
			}
		}, TAG).start();
	}
}
