/*
 * Runs the more-games flow end to end. A loopback server stub at the app's more_server address
 * serves per-package lines, and the tests check the Unity messages produced by launch, by an
 * unknown package and by reward requests. The server must be up before launch, because launching
 * fires the request.
 */
package com.evvolia.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evvolia.server.MoreGamesServer;
import com.evvolia.util.MoreManager;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

	HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = MoreGamesServer.start(RuntimeEnvironment.getApplication().getString(R.string.more_server));
		UnityPlayer.messages.clear();
	}

	@After
	public void tearDown() {
		// Frees the port, so the next test's server can bind the same address.
		server.stop(0);
	}

	@Test
	public void startUpHandsTheServedEntriesToUnity() throws Exception {
		// launch waits for the MoreManager thread, so the messages are already in. The one "more"
		// line and the one "cross" line each become one message, with their fields rejoined by
		// '|'.
		UnityHost.launch();
		assertEquals(Arrays.asList(
				"MoreManager.NativeMoreSet com.examplestudio.paperplane|event_spring|main_paperplane.png|sub_paperplane.png|subin_paperplane.png|1|0",
				"CrossManager.NativeCrossSet com.examplestudio.papercrane|install_papercrane.png|google|3|com.examplestudio.paperfrog|install_paperfrog.png|2"),
				UnityPlayer.messages);
	}

	@Test
	public void packageWithoutListGivesNothing() throws Exception {
		CustomActivity activity = UnityHost.launch().get();
		UnityPlayer.messages.clear();
		// The server answers 404 for this package, so the request fails, is only logged, and the
		// activity carries on.
		new MoreManager().init(activity, "no.such.game", "png", 1);
		UnityHost.awaitMoreManager();
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rewardOnlyForInstalledPackage() throws Exception {
		CustomActivity activity = UnityHost.launch().get();
		UnityPlayer.messages.clear();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.examplestudio.paperplane";
		// Only this package is registered with the shadow package manager, so the second REWARD
		// finds nothing and only logs.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		activity.send(CustomActivity.MESSAGE.REWARD.ordinal(), "com.examplestudio.paperplane");
		activity.send(CustomActivity.MESSAGE.REWARD.ordinal(), "not.installed.app");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("MoreManager.NativeInstallPackage com.examplestudio.paperplane"), UnityPlayer.messages);
	}
}
