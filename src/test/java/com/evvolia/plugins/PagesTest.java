/*
 * Checks the Intent that CustomActivity starts for each page message: the Play developer, product
 * and search pages, the Facebook and YouTube pages, the share chooser and a help address. Each
 * test sends one message, idles the main looper so it is handled, and reads the next started
 * activity from the shadow.
 */
package com.evvolia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.evvolia.plugins.CustomActivity.MESSAGE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	CustomActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = UnityHost.launch().get();
	}

	/**
	 * A null str sends the message without an argument. The result is null if nothing was started.
	 */
	Intent started(MESSAGE type, String str) {
		if (str == null) activity.send(type.ordinal());
		else activity.send(type.ordinal(), str);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	void assertView(String address, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}

	@Test
	public void developerPage() {
		assertView("https://play.google.com/store/apps/developer?id=examplestudio", started(MESSAGE.MOREGAMES_DEV, null));
	}

	@Test
	public void productPageForGameAndReview() {
		// MOREGAMES_GAME and REVIEW both lead to the product address for the given package.
		assertView("https://play.google.com/store/apps/details?id=com.some.game", started(MESSAGE.MOREGAMES_GAME, "com.some.game"));
		assertView("https://play.google.com/store/apps/details?id=com.other.game", started(MESSAGE.REVIEW, "com.other.game"));
	}

	@Test
	public void studioSearch() {
		assertView("https://play.google.com/store/search?q=pub:examplestudio&c=apps", started(MESSAGE.MOREGAMES_MORE, null));
	}

	@Test
	public void facebookPageInTheApp() {
		assertView("fb://facewebmodal/f?href=https://www.facebook.com/examplestudio", started(MESSAGE.SHOW_FACEBOOK, null));
	}

	@Test
	public void youtubePageInTheApp() {
		Intent intent = started(MESSAGE.SHOW_YOUTUBE, null);
		assertView("https://www.youtube.com/@examplestudio", intent);
		// Robolectric doesn't check by default that a started activity resolves, so the app-pinned
		// intent goes through.
		assertEquals("com.google.android.youtube", intent.getPackage());
	}

	@Test
	public void youtubePageOnTheWebWithoutTheApp() {
		Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.youtube.com/@examplestudio"));
		// With checking on and only the unpinned web intent resolvable, the pinned start throws
		// ActivityNotFoundException and YoutubePage falls back.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent intent = started(MESSAGE.SHOW_YOUTUBE, null);
		assertView("https://www.youtube.com/@examplestudio", intent);
		assertNull(intent.getPackage());
	}

	@Test
	public void shareChooserCarriesNameAndPlayAddress() {
		Intent chooser = started(MESSAGE.SHARE, null);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The subject is the app's name, and the text is the product address of its own package.
		assertEquals("Example Game", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.evvolia.plugins", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void helpOpensTheAddress() {
		assertView("mailto:help@example.com", started(MESSAGE.HELP, "mailto:help@example.com"));
	}
}
