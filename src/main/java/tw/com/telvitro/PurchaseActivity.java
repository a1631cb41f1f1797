package tw.com.telvitro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.telvitro.R;

import com.actionbarsherlock.view.MenuItem;

import tw.com.telvitro.billing.IabConsumeListener;
import tw.com.telvitro.billing.IabHelper;
import tw.com.telvitro.billing.IabInventoryListener;
import tw.com.telvitro.billing.IabPurchaseListener;
import tw.com.telvitro.billing.Purchase;
import tw.com.telvitro.security.SignatureCodec;
import tw.com.telvitro.ui.UiUtils;

/**
 * In-app purchases: remove ads, remove ads with support, and a support item that is consumed so
 * it can be bought again. Owned products are read back from the store at setup.
 */
public class PurchaseActivity extends ActivityHelper implements View.OnClickListener {

    public static final class Product {
        public final String _id;
        public final String _payload;
        final PurchaseType type;

        Product(String id, String payload, PurchaseType type) {
            _id = id;
            _payload = payload;
            this.type = type;
        }
    }

    /**
     * [0] remove ads, [1] remove ads and support, [2] support (consumable).
     */
    public static final Product[] products = {
            new Product("tw.com.telvitro.removead", "telvitro-removead", PurchaseType.MANAGED),
            new Product("tw.com.telvitro.removead_support", "telvitro-removead-support", PurchaseType.MANAGED),
            new Product("tw.com.telvitro.support", "telvitro-support", PurchaseType.CONSUME) };

    private static final int[] BUTTON_IDS = { R.id.btn_removead, R.id.btn_removead_support, R.id.btn_support };
    private static final int REQUEST_PURCHASE = 10001;

    IabHelper iabHelper;
    IabConsumeListener consumeListener = new PurchaseConsumeListener(this);
    IabInventoryListener inventoryListener = new PurchaseInventoryListener(this);
    private IabPurchaseListener purchaseListener = new PurchaseResultListener(this);

    static void reportError(String message) {
        Log.e("Purchase", message);
    }

    static boolean verifyPurchase(Purchase purchase) {
        return PurchaseRestorer.isPayloadValid(purchase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase);
        UiUtils.setupActionBar(this, getSupportActionBar(), R.string.menu_purchase, true);
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        updateUi(true);
        iabHelper = new IabHelper(this, SignatureCodec.decodePayload(SignatureCodec.buildKey()));
        iabHelper.enableDebugLogging(false);
        iabHelper.startSetup(new PurchaseSetupListener(this));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (v.getId() == BUTTON_IDS[i]) {
                updateUi(true);
                iabHelper.launchPurchaseFlow(this, products[i]._id, REQUEST_PURCHASE,
                        purchaseListener, products[i]._payload);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * While waiting for the store every button is off; afterwards the remove-ads products are
     * offered only to users who own neither.
     */
    void updateUi(boolean waiting) {
        boolean purchased = UiUtils.isPurchased(this);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Button button = (Button) findViewById(BUTTON_IDS[i]);
            button.setEnabled(!waiting && (products[i].type == PurchaseType.CONSUME || !purchased));
        }
    }

    void refreshAds() {
        UiUtils.loadAdBanner(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        int title = (id == 1) ? R.string.cannot_connect_title : R.string.billing_not_supported_title;
        int message = (id == 1) ? R.string.cannot_connect_message : R.string.billing_not_supported_message;
        return new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, null).create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        iabHelper = null;
    }
}
