/*
 * Serves both as the shared launcher the tests call and as an interactive run. run starts the
 * more-games server and launches the activity. For each input line it tries a Plugins method of
 * that name by reflection, and otherwise a CustomActivity MESSAGE. After each line it idles the
 * main looper and reports Unity messages, started activities and any new toast.
 */
package com.evvolia.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evvolia.server.MoreGamesServer;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The start: does Unity's part and no more. Launches CustomActivity as Unity does, then passes the game's calls
// from standard input, one a line ("TOAST hello", "INAPP_PURCHASE 2", "GetLanguageCode"), and prints what comes back.
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	// launches the activity as Unity does, and waits for its more-games request
	static ActivityController<CustomActivity> launch() throws InterruptedException
	{
		// setup() takes the activity through create, start and resume, which fires the more-games
		// request.
		ActivityController<CustomActivity> controller = Robolectric.buildActivity(CustomActivity.class).setup();
		awaitMoreManager();
		return controller;
	}

	static void awaitMoreManager() throws InterruptedException
	{
		// Joins each live thread named MoreManager for up to ten seconds. A finished thread is no
		// longer listed, so it is skipped.
		for(Thread thread : Thread.getAllStackTraces().keySet())
			if(thread.getName().equals("MoreManager")) thread.join(10000);
	}

	@Test
	public void run() throws Exception
	{
		// Shows Log output, including MoreManager's skip and failure lines, on standard output.
		ShadowLog.stream = System.out;
		HttpServer server = MoreGamesServer.start(RuntimeEnvironment.getApplication().getString(R.string.more_server));
		CustomActivity activity = launch().get();
		report(activity);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null; )
		{
			// Splits into the name and the rest, so an argument may contain spaces. A blank line
			// gives an empty first word and is skipped.
			String[] words = line.trim().split("\\s+", 2);
			if(words[0].isEmpty()) continue;
			System.out.println("> " + line.trim());
			try
			{
				Method method = null;
				// A Plugins method takes priority over a MESSAGE of the same name. If several
				// methods share a name, the last one listed wins.
				for(Method m : Plugins.class.getDeclaredMethods()) if(m.getName().equals(words[0])) method = m;
				if(method != null)
				{
					// One word invokes with no argument, and otherwise with the rest as one
					// String. A mismatched parameter list throws IllegalArgumentException.
					Object result = words.length == 1 ? method.invoke(Plugins.Instance()) : method.invoke(Plugins.Instance(), words[1]);
					if(result != null) System.out.println("returned: " + result);
				}
				else
				{
					// valueOf throws IllegalArgumentException for an unknown name, which is caught
					// below and printed.
					int type = CustomActivity.MESSAGE.valueOf(words[0]).ordinal();
					if(words.length == 1) activity.send(type);
					else if(words[1].matches("-?\\d+")) activity.send(type, Integer.parseInt(words[1]));
					else activity.send(type, words[1]);
				}
			}
			catch(IllegalArgumentException e)
			{
				System.out.println("error: " + e.getMessage());
			}
			shadowOf(Looper.getMainLooper()).idle();
			report(activity);
		}
		server.stop(0);
	}

	/**
	 * Counts the toasts already reported, so a report prints only when a new one has appeared, and
	 * then only the latest.
	 */
	static int toasts = 0;

	static void report(CustomActivity activity)
	{
		for(String message : UnityPlayer.messages) System.out.println("Unity: " + message);
		UnityPlayer.messages.clear();
		// Drains the started-activity queue, so each intent is printed once.
		for(Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
			System.out.println("started: " + describe(intent));
		if(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() > toasts)
		{
			toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	static String describe(Intent intent)
	{
		// Prints the action, data, type and package. A nested Intent extra, such as a chooser's
		// send intent, is printed in brackets.
		String text = intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
				+ (intent.getType() == null ? "" : " type=" + intent.getType())
				+ (intent.getPackage() == null ? "" : " package=" + intent.getPackage());
		Bundle extras = intent.getExtras();
		if(extras != null) for(String key : extras.keySet())
		{
			Object value = extras.get(key);
			text += " " + key + "=" + (value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
		}
		return text;
	}
}
