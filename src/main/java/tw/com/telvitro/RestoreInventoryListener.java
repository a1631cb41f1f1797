package tw.com.telvitro;

import android.content.Context;
import android.util.Log;

import tw.com.telvitro.billing.IabInventoryListener;
import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.Inventory;
import tw.com.telvitro.billing.Purchase;
import tw.com.telvitro.storage.SessionStore;
import tw.com.telvitro.ui.UiUtils;

/**
 * Stores every owned product whose payload checks out, then records the restore date so the next
 * restore waits a day.
 */
final class RestoreInventoryListener implements IabInventoryListener {
	final PurchaseRestorer restorer;
	RestoreInventoryListener(PurchaseRestorer restorer){ this.restorer = restorer; }
	@Override
	public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if (result.isFailure()) {
			Log.d(PurchaseRestorer.RESTORE_TAG, "Failed to query inventory: " + result);
			return;
		}
		for (int i = 0; i < PurchaseActivity.products.length; i++) {
			Purchase purchase = inventory.getPurchase(PurchaseActivity.products[i]._id);
			if (purchase != null && PurchaseRestorer.isPayloadValid(purchase)) {
				SessionStore.updateUserProperty(purchase, restorer.activity);
			}
		}
		restorer.activity.getSharedPreferences(PurchaseRestorer.class.getName(), Context.MODE_PRIVATE).edit()
				.putString("LastRestoreDate", UiUtils.currentUtcTimestamp()).commit();
	}
}
