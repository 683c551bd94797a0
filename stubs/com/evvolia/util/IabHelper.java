// Stand-in for Google Play's in-app billing helper and the store behind it (a billing service, not rebuilt).
// The store sells the products of catalog.txt beside it and keeps what is owned across helpers.
// It answers unpaid: a purchase fails unless a test's own call has set it paid (setPaid).
package com.evvolia.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

	static final Map<String, String> catalog = new HashMap<String, String>();
	static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	static boolean paid = false;

	static {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(IabHelper.class.getResourceAsStream("catalog.txt"), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null; ) {
				String[] f = line.split("\\|");
				catalog.put(f[0], f[1]);
			}
		} catch (Exception e) {
			throw new IllegalStateException("no catalog", e);
		}
	}

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
	public interface OnConsumeMultiFinishedListener { void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results); }

	static final IabResult OK = new IabResult(0, "OK");

	final Handler handler = new Handler(Looper.getMainLooper());
	boolean disposed = false;

	public IabHelper(Activity activity, String gameid, String gametype) {
	}

	// Only a test's own call sets the store paid.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Always reports success here, while Google's sample helper binds to the Play billing service
	 * and can report a setup failure.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(new Runnable() { public void run() { listener.onIabSetupFinished(OK); } });
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		for (String sku : moreSkus) {
			if (querySkuDetails && catalog.containsKey(sku)) inventory.details.put(sku, new SkuDetails(catalog.get(sku)));
		}
		inventory.purchases.putAll(owned);
		answer(new Runnable() { public void run() { listener.onQueryInventoryFinished(OK, inventory); } });
	}

	/**
	 * Answers at once from the catalog, the owned map and the paid flag. Google's sample helper
	 * instead starts the Play purchase screen and delivers the result through
	 * handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		final IabResult result;
		Purchase purchase = null;
		if (!catalog.containsKey(sku)) result = new IabResult(4, "Item unavailable: " + sku);
		else if (!paid) result = new IabResult(1, "Not paid: " + sku);
		else if (owned.containsKey(sku)) result = new IabResult(7, "Item already owned: " + sku);
		else {
			purchase = new Purchase(sku);
			owned.put(sku, purchase);
			result = OK;
		}
		final Purchase bought = purchase;
		answer(new Runnable() { public void run() { listener.onIabPurchaseFinished(result, bought); } });
	}

	/**
	 * Always false here, whatever the arguments. Google's sample helper handles a result carrying
	 * its purchase request code and returns true for it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result = consume(purchase);
		answer(new Runnable() { public void run() { listener.onConsumeFinished(purchase, result); } });
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		final List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) results.add(consume(purchase));
		answer(new Runnable() { public void run() { listener.onConsumeMultiFinished(purchases, results); } });
	}

	public void dispose() {
		disposed = true;
	}

	IabResult consume(Purchase purchase) {
		return owned.remove(purchase.getSku()) != null ? OK : new IabResult(8, "Item not owned: " + purchase.getSku());
	}

	// listeners are answered on the main thread, and not at all once disposed
	void answer(final Runnable runnable) {
		handler.post(new Runnable() { public void run() { if (!disposed) runnable.run(); } });
	}
}
