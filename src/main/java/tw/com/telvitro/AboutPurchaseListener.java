/*
 * Handles a finished purchase for About: a failure shows dialog 2, a purchase of
 * PurchaseActivity.products[2] is consumed through the owner's helper, and other SKUs are ignored.
 */
package tw.com.telvitro;

import tw.com.telvitro.billing.IabPurchaseListener;
import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.Purchase;

final class AboutPurchaseListener implements IabPurchaseListener {

	final About owner;

	AboutPurchaseListener(About about) {
		owner = about;
	}

	public final void onIabPurchaseFinished(IabResult result,
			Purchase purchase) {
		if (result.isFailure()) {
			owner.showDialog(2);
		}

		else if (purchase.getSku().equals(
				PurchaseActivity.products[2]._id)) {
			owner.billingHelper.consume(purchase, owner.consumeListener);
		}

	}

}
