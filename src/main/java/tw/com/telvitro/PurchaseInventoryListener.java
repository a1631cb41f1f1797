/*
 * After the billing inventory query, records every product that has a verified purchase, then
 * refreshes the ads and the purchase screen. A failed query reports the error and returns without
 * refreshing.
 */
package tw.com.telvitro;

import android.util.Log;

import tw.com.telvitro.billing.IabInventoryListener;
import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.Inventory;
import tw.com.telvitro.billing.Purchase;
import tw.com.telvitro.storage.SessionStore;

final class PurchaseInventoryListener implements IabInventoryListener {
	final PurchaseActivity activity;
	PurchaseInventoryListener(PurchaseActivity activity){ this.activity = activity; }
	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Log.d("Purchase", "Query inventory finished.");

		// Is it a failure?
		if (result.isFailure()) {
			PurchaseActivity.reportError("Failed to query inventory: " + result);
			return;
		}
		boolean bAdsFree;
		Purchase purchaseResult;
		for (int i = 0; i < PurchaseActivity.products.length; i++) {

			purchaseResult = inventory.getPurchase(PurchaseActivity.products[i]._id);
			// A purchase counts only if it exists and passes verifyPurchase. Each one that passes
			// updates the stored user property.
			bAdsFree = ((purchaseResult != null) && PurchaseActivity.verifyPurchase(purchaseResult));
			if (bAdsFree) {
				SessionStore.updateUserProperty(purchaseResult, activity.getApplicationContext());
				// The products[2] purchase is consumed at once, and its outcome arrives in the
				// activity's consumeListener.
				if (PurchaseActivity.products[i]._id.equals(PurchaseActivity.products[2]._id)) {
					activity.iabHelper.consumeAsync(inventory.getPurchase(PurchaseActivity.products[i]._id), activity.consumeListener); //for support opt
				}
			}
		}
		activity.refreshAds();
		activity.updateUi(false);
	}
}
