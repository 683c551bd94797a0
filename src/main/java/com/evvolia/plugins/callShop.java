/*
 * Turns Play Store addresses into view Intents: each builder joins the store root with a path and
 * query, and help parses the result into an ACTION_VIEW Intent.
 */
package com.evvolia.plugins;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class callShop {

	static final String PLAY = "https://play.google.com/store/";

	public static Intent shopDeveloperSiteGoogle(Context context)
	{
		return help(PLAY + "apps/developer?id=examplestudio");
	}

	public static Intent shopProductGoogle(String packagename)
	{
		return help(PLAY + "apps/details?id=" + packagename);
	}

	public static Intent shopSearchGoogle(String publisher)
	{
		return help(PLAY + "search?q=pub:" + publisher + "&c=apps");
	}

	public static Intent help(String address)
	{
		return new Intent(Intent.ACTION_VIEW, Uri.parse(address));
	}
}
