/*
 * Continues billing start-up for the purchase screen. If setup fails, it shows dialog 1 and
 * reports the error. Otherwise it queries the inventory, whose result goes to the activity's
 * inventoryListener.
 */
package tw.com.telvitro;

import android.util.Log;

import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.IabSetupListener;

final class PurchaseSetupListener implements IabSetupListener {
	final PurchaseActivity activity;
	PurchaseSetupListener(PurchaseActivity activity){ this.activity = activity; }
	@Override
	public final void onIabSetupFinished(IabResult result) {
		Log.d("Purchase", "Setup finished.");

		if (!result.isSuccess()) {
			activity.showDialog(1);
			PurchaseActivity.reportError("Problem setting up in-app billing: " + result);
			return;
		}

		//check if SKU is purchased
		activity.iabHelper.queryInventoryAsync(activity.inventoryListener);
    }
}
