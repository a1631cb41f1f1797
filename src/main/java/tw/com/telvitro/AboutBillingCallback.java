package tw.com.telvitro;

import android.widget.Toast;

import cn.telvitro.R;

import tw.com.telvitro.billing.IabConsumeListener;
import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.Purchase;

/**
 * Thanks the user once the support item bought from the About screen has been consumed.
 */
final class AboutBillingCallback implements IabConsumeListener {
	final About owner;

	AboutBillingCallback(About about) {
		owner = about;
	}

	@Override
	public final void onConsumeFinished(Purchase purchase, IabResult result) {
		if (result.isSuccess()) {
			Toast.makeText(owner.getApplicationContext(), R.string.prod_support_success, Toast.LENGTH_SHORT).show();
		}
	}
}
