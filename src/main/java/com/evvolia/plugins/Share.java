/*
 * Wraps a plain-text send Intent with the given subject and text in a chooser titled with the
 * subject, and returns it for the caller to start.
 */
package com.evvolia.plugins;

import android.content.Intent;

public class Share {

	public static Intent showShareList(String subject, String text)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return Intent.createChooser(intent, subject);
	}
}
