/*
 * Checks Plugins' helpers and two CustomActivity paths: toasts, byte arrays forwarded to Unity,
 * language and country codes, and the version name from the manifest.
 */
package com.evvolia.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

	CustomActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = UnityHost.launch().get();
		UnityPlayer.messages.clear();
	}

	@Test
	public void toastMessageShowsItsText() {
		activity.send(CustomActivity.MESSAGE.TOAST.ordinal(), "hello");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void byteArrayReachesAdapterAsUnsignedBytes() {
		// Java bytes are signed, so (byte) 200 is -56, yet it must arrive as 200, the unsigned
		// value.
		CustomActivity.SendMessageByteArray(new byte[] {0, 7, (byte) 200});
		assertEquals(Arrays.asList("Adapter.receiveByteArray 0|7|200"), UnityPlayer.messages);
	}

	@Test
	public void pluginsToastIsLong() {
		Plugins.Instance().ToastMessage("hi");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void languageCodeRules() {
		Locale before = Locale.getDefault();
		// Simplified Chinese, by region or by Hans script, gives zhs, and traditional Chinese
		// gives zht. Indonesian's old code "in" gives id, and other locales give the bare
		// language.
		String[][] cases = {{"zh-CN", "zhs"}, {"zh-SG", "zhs"}, {"zh-Hans-CN", "zhs"}, {"zh-TW", "zht"}, {"zh-Hant-TW", "zht"}, {"in-ID", "id"}, {"en-US", "en"}};
		for (String[] c : cases) {
			Locale.setDefault(Locale.forLanguageTag(c[0]));
			assertEquals(c[0], c[1], Plugins.Instance().GetLanguageCode());
		}
		// Restores the JVM default locale, so later tests keep their own.
		Locale.setDefault(before);
	}

	@Test
	public void nationalCodeIsNetworkCountry() {
		// The network country comes from the base context's TelephonyManager, which the shadow
		// sets here.
		shadowOf((TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
		assertEquals("kr", Plugins.Instance().GetNationalCode());
	}

	@Test
	public void versionNameFromManifest() {
		assertEquals("1.0", Plugins.Instance().getVersionName());
	}
}
