/*
 * Handles the end of consuming a purchase, and acts only when the SKU is products[2]. Success
 * shows a toast and failure reports the error; either way the purchase screen and the ads are
 * refreshed. A null purchase or any other SKU is only logged.
 */
package tw.com.telvitro;

import android.util.Log;
import android.widget.Toast;

import cn.telvitro.R;

import tw.com.telvitro.billing.IabConsumeListener;
import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.Purchase;

final class PurchaseConsumeListener implements IabConsumeListener {
	final PurchaseActivity activity;
	PurchaseConsumeListener(PurchaseActivity activity){ this.activity = activity; }

	@Override
	public final void onConsumeFinished(Purchase purchase, IabResult result) {
		Log.d("Purchase", "Consumption finished. Purchase: " + purchase + ", result: " + result);

		if (purchase != null) {
			if (purchase.getSku().equals(PurchaseActivity.products[2]._id)){
				if (result.isSuccess()) { Toast.makeText(activity.getApplicationContext(),
												R.string.prod_support_success, Toast.LENGTH_SHORT).show();
				} else {
					PurchaseActivity.reportError("Error while consuming: " + result);
				}
				activity.updateUi(false);
				activity.refreshAds();
				Log.d("Purchase", "End consumption flow.");
			}
		}
	}
}
