/*
 * Handles the result of a purchase flow. A failed flow, or a purchase that fails verifyPurchase,
 * shows dialog 2 and refreshes the screen. A verified purchase is stored through SessionStore. For
 * products[0] and products[1], a success toast follows and the ads and screen are refreshed. A
 * products[2] purchase is consumed instead, and the consume listener finishes it.
 */
package tw.com.telvitro;

import android.widget.Toast;

import cn.telvitro.R;

import tw.com.telvitro.billing.IabPurchaseListener;
import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.Purchase;
import tw.com.telvitro.storage.SessionStore;

final class PurchaseResultListener implements IabPurchaseListener {
	final PurchaseActivity activity;
	PurchaseResultListener(PurchaseActivity activity){ this.activity = activity; }
	@Override
	public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {

		if (result.isFailure()) {
			activity.showDialog(2);
			activity.updateUi(false);
			return;
		}
		if (!PurchaseActivity.verifyPurchase(purchase)) {
			// bad purchase
			activity.showDialog(2);
			activity.updateUi(false);
			return;
		}

		SessionStore.updateUserProperty(purchase, activity.getApplicationContext());

		if (purchase.getSku().equals(PurchaseActivity.products[0]._id)) {
			Toast.makeText(activity.getApplicationContext(),
				R.string.prod_removead_success, Toast.LENGTH_SHORT).show();
			activity.refreshAds();
			activity.updateUi(false);
			return;
		}

		if (purchase.getSku().equals(PurchaseActivity.products[1]._id)) {
			Toast.makeText(activity.getApplicationContext(),
				R.string.prod_removead_support_success, Toast.LENGTH_SHORT).show();
			activity.refreshAds();
			activity.updateUi(false);
			return;
		}
		// A SKU that matches none of the three is stored, but no toast or refresh follows.
		if (purchase.getSku().equals(PurchaseActivity.products[2]._id)) {
			activity.iabHelper.consumeAsync(purchase, activity.consumeListener);
			return;
		}
	}
}
