// Stand-in for Unity's player (not rebuilt): keeps each message sent to the game's objects,
// so the host example prints it and a test reads it.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

	public static Activity currentActivity;

	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		messages.add(gameObject + "." + method + " " + message);
	}
}
