package tw.com.telvitro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tw.com.telvitro.billing.IabHelper;
import tw.com.telvitro.billing.IabInventoryListener;
import tw.com.telvitro.billing.Purchase;
import tw.com.telvitro.security.SignatureCodec;
import tw.com.telvitro.ui.UiUtils;

/**
 * Restores past purchases. Every change in the "telvitro-properity-v3" preferences is passed to
 * the activity as onPurchaseStateChanged.
 */
public class PurchaseRestorer implements SharedPreferences.OnSharedPreferenceChangeListener {
	private PurchaseStateListener	purchaseListener;
	static final String				RESTORE_TAG	= "Restore";
	private SharedPreferences	prefs			= null;
	final Activity				activity;
	IabHelper					helper			= null;
	IabInventoryListener	inventoryListener = new RestoreInventoryListener(this);
	/**
	 * Attempts to restore previous purchases when no restore has been recorded
	 * or the last one is at least a day old.
	 * 
	 * @param act
	 */
	public PurchaseRestorer(Activity act) {
		this.activity			= act;
		try {
			// The activity must implement PurchaseStateListener. Otherwise the constructor throws
			// ClassCastException naming the activity.
			this.purchaseListener = (PurchaseStateListener) this.activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(this.activity.toString() + " must implement OnPurchaseListener");
		}
		this.prefs = this.activity.getSharedPreferences("telvitro-properity-v3", Context.MODE_PRIVATE);
		// release() undoes this registration.
		this.prefs.registerOnSharedPreferenceChangeListener(this);
		{ //restore purchased version
			// In the paid version, stored properties are cleared and no restore runs.
			if (!TelviTroApplication.getInstance().isPaidVersion()) {
				String	strLast = this.activity.getSharedPreferences(
						PurchaseRestorer.class.getName(), Context.MODE_PRIVATE).getString("LastRestoreDate", "");
				final Date		dToday	= new Date();
				// An empty date means no restore was recorded, so one starts at once. Otherwise
				// the stored timestamp is reformatted before parsing with the pattern below.
				if (strLast.length() > 0) { 
					strLast = UiUtils.formatTimestamp(strLast);
				}
				if (strLast.length() > 0) {
					final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						final Date	lastDate = sdfDate.parse(strLast);
						// Integer division counts whole days. A restore 23 h 59 m ago gives 0, so
						// nothing runs; 24 h gives 1, so a restore runs. A last date in the future
						// gives a negative count, so nothing runs.
						final long	diffDays	= (dToday.getTime() - lastDate.getTime()) / (1000 * 60 * 60 * 24);
						if (diffDays >= 1) {
							startRestore();
						}
					} catch (final ParseException e) {
					} catch (final Exception e) {
					}
				} else {
					try {
						startRestore();
					} catch (final Exception e) {
					}
				}
			} else {
				final SharedPreferences.Editor editor = this.activity.getSharedPreferences("telvitro-properity-v3", 0).edit();
				editor.clear();
				editor.commit();
			}
		}
		
	}

	
	/**
	 * @param purchase
	 * @return true if the purchase's payload equals the payload expected for
	 *         its SKU (an empty payload when the SKU is unknown)
	 */
	static boolean isPayloadValid(Purchase purchase) {

		String payload = purchase.getPayload();
		String verify;

		for (int i = 0; i < PurchaseActivity.products.length; i++) {
			if (PurchaseActivity.products[i]._id.equals(purchase.getSku())) {
				verify = PurchaseActivity.products[i]._payload;
				return payload.equals(verify);
			}
		}

		verify = "";
		return payload.equals(verify);
	}

	/**
	 * Sets up billing and then queries the inventory to restore purchases.
	 */
	private void startRestore() {
		// The helper field must be set before startSetup, because RestoreSetupListener reads
		// restorer.helper when setup completes.
		helper				= new IabHelper(this.activity, SignatureCodec.decodePayload(SignatureCodec.buildKey()));
		helper.enableDebugLogging(false);
		helper.startSetup(new RestoreSetupListener(this));
	}

	/**
	 * Cleans up any references to shared preferences to avoid leaks and cleans
	 * up IabHelper object.
	 */
	public final void release() {
		if (this.prefs != null) {
			this.prefs.unregisterOnSharedPreferenceChangeListener(this);
		}
		if (this.helper != null) {
			try {
				// An IllegalArgumentException from dispose is logged, and the helper is still
				// cleared.
				this.helper.dispose();
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		this.helper				= null;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		this.purchaseListener.onPurchaseStateChanged();
	}

}
