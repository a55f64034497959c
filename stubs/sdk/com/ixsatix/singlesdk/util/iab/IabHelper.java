// Stand-in for the Google Play In-App Billing helper (not the real library): talks to no store.
// Setup succeeds, the inventory is empty, every purchase answers "user cancelled" with no Purchase,
// and consuming succeeds. It never answers paid; a test may subclass it to do so. Listeners are
// called at once, on the caller's thread.
package com.ixsatix.singlesdk.util.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {

	private static final String TAG = "IabHelper";
	private static final int RESPONSE_OK = 0;
	private static final int RESPONSE_USER_CANCELED = 1;
	private static final int RESPONSE_ERROR = 6;

	private final String base64PublicKey;
	private boolean debugLogging;

	public IabHelper(Context context, String base64PublicKey) {
		this.base64PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		log("startSetup, key length " + (base64PublicKey == null ? 0 : base64PublicKey.length()));
		listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		log("queryInventoryAsync");
		listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String developerPayload) {
		log("launchPurchaseFlow " + sku + ", request code " + requestCode);
		listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED, "User cancelled."), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (purchase == null) {
			listener.onConsumeFinished(null, new IabResult(RESPONSE_ERROR, "No purchase to consume."));
			return;
		}
		log("consumeAsync " + purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void log(String msg) {
		if (debugLogging) {
			Log.d(TAG, msg);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
