/*
 * Second step of a restore started by PurchaseRestorer. Once billing setup succeeds, it queries
 * the inventory through the restorer's helper and sends the result to the restorer's
 * inventoryListener. A setup failure is only logged, and no restore follows.
 */
package tw.com.telvitro;

import android.util.Log;

import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.IabSetupListener;

final class RestoreSetupListener implements IabSetupListener {
	final PurchaseRestorer restorer;
	RestoreSetupListener(PurchaseRestorer restorer){ this.restorer = restorer; }
	@Override
	public final void onIabSetupFinished(IabResult result) {
		Log.d(PurchaseRestorer.RESTORE_TAG, "Setup finished.");

		if (!result.isSuccess()) {
			Log.d(PurchaseRestorer.RESTORE_TAG, "Problem setting up in-app billing: " + result);
			return;
		}

		// check if SKU is purchased
		restorer.helper.queryInventoryAsync(restorer.inventoryListener);
	}
}
