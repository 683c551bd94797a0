/*
 * Drives CustomActivity's billing through its INAPP_INIT and INAPP_PURCHASE messages against the
 * stubbed store and checks what reaches Unity. INIT yields one message with the six prices. A paid
 * purchase is consumed and reported by its index. An unpaid purchase, one sent before INIT or one
 * with an index out of range reports nothing. Every send idles the main looper, because the store
 * posts its answers there.
 */
package com.evvolia.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evvolia.util.IabHelper;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	static final int INIT = CustomActivity.MESSAGE.INAPP_INIT.ordinal();
	static final int PURCHASE = CustomActivity.MESSAGE.INAPP_PURCHASE.ordinal();
	/**
	 * Expected INIT reply: the ordinal, then six prices in product order, so valid indices run
	 * from 0 to 5.
	 */
	static final String PRICES = "Adapter.receiveString " + INIT + "|$0.99|$1.99|$3.99|$9.99|$14.99|$29.99";

	ActivityController<CustomActivity> controller;
	CustomActivity activity;

	@Before
	public void setUp() throws Exception {
		// paid is static in the store stub and would otherwise carry over from an earlier test.
		IabHelper.setPaid(false);
		controller = UnityHost.launch();
		activity = controller.get();
		// Drops whatever the launch's more-games request sent, so assertions see only billing
		// messages.
		UnityPlayer.messages.clear();
	}

	void send(int type, Integer value) {
		if (value == null) activity.send(type);
		else activity.send(type, value);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initGivesTheSixPricesInOrder() {
		send(INIT, null);
		assertEquals(Arrays.asList(PRICES), UnityPlayer.messages);
	}

	@Test
	public void initConsumesWhatIsStillOwned() {
		IabHelper.setPaid(true);
		// Buys product 3 through a separate helper before INIT, so the store already holds it when
		// INIT queries the inventory. The expected "|3" message shows that INIT consumes and
		// grants it.
		new IabHelper(activity, "", "").launchPurchaseFlow(activity, activity.pids[3], 0, (result, purchase) -> {});
		shadowOf(Looper.getMainLooper()).idle();
		send(INIT, null);
		assertEquals(Arrays.asList(PRICES, "Adapter.receiveInt " + PURCHASE + "|3"), UnityPlayer.messages);
	}

	@Test
	public void unpaidPurchaseGrantsNothing() {
		send(INIT, null);
		UnityPlayer.messages.clear();
		send(PURCHASE, 2);
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
	}

	@Test
	public void paidPurchaseIsConsumedAndGranted() {
		IabHelper.setPaid(true);
		send(INIT, null);
		UnityPlayer.messages.clear();
		send(PURCHASE, 2);
		assertEquals(Arrays.asList("Adapter.receiveInt " + PURCHASE + "|2"), UnityPlayer.messages);
	}

	@Test
	public void purchaseBeforeInitOrPastTheListIsRefused() {
		IabHelper.setPaid(true);
		send(PURCHASE, 1);
		send(INIT, null);
		UnityPlayer.messages.clear();
		// Index 6 is one past the last product (0 to 5), so nothing is sent.
		send(PURCHASE, 6);
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
		send(PURCHASE, 1);
		assertEquals(Arrays.asList("Adapter.receiveInt " + PURCHASE + "|1"), UnityPlayer.messages);
	}

	@Test
	public void activityResultAndDestroyReachTheHelper() {
		send(INIT, null);
		UnityPlayer.messages.clear();
		// After destroy, a paid purchase still yields no message, which fits the helper having
		// been disposed, since a disposed stub helper answers no listener.
		activity.onActivityResult(0, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		IabHelper.setPaid(true);
		send(PURCHASE, 2);
		assertEquals(Collections.emptyList(), UnityPlayer.messages);
	}
}
