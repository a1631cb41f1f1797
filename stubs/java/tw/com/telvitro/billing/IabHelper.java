/*
 * Stand-in for the app-store in-app billing helper. No store is reachable, so it answers "unpaid":
 * setup succeeds, the inventory is empty, a purchase flow fails with no Purchase. Only a test may
 * change that, through setTestPurchase. Answers are posted to the main looper, as a store's would
 * come later; consume() answers at once.
 */
package tw.com.telvitro.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class IabHelper {
    private static final String TAG = "BillingStandIn";
    private static final int RESPONSE_OK = 0;
    /** Store response for "billing unavailable". */
    private static final int RESPONSE_UNAVAILABLE = 3;

    private static Purchase testPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Test hook: the one way to own something. The inventory then holds p and a purchase flow for
     * p's sku succeeds with p. Null clears it.
     */
    public static synchronized void setTestPurchase(Purchase p) {
        testPurchase = p;
    }

    private static synchronized Purchase testPurchase() {
        return testPurchase;
    }

    /** A consumed purchase is no longer owned, so it leaves the inventory. */
    private static synchronized void consumed(Purchase p) {
        if (p != null && p == testPurchase) {
            testPurchase = null;
        }
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(final IabSetupListener listener) {
        log("startSetup");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final IabInventoryListener listener) {
        log("queryInventoryAsync");
        final Inventory inventory = new Inventory();
        Purchase p = testPurchase();
        if (p != null) {
            inventory.purchaseMap.put(p.sku, p);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            final IabPurchaseListener listener, String payload) {
        log("launchPurchaseFlow " + sku);
        Purchase p = testPurchase();
        final Purchase bought = p != null && p.sku != null && p.sku.equals(sku) ? p : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (bought != null) {
                    listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), bought);
                } else {
                    listener.onIabPurchaseFinished(
                            new IabResult(RESPONSE_UNAVAILABLE, "Billing is not available"), null);
                }
            }
        });
    }

    /** No store screen is ever started, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final IabConsumeListener listener) {
        log("consumeAsync " + purchase);
        consumed(purchase);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, new IabResult(RESPONSE_OK, "Successful consume of sku " + skuOf(purchase)));
            }
        });
    }

    public void consume(Purchase purchase, IabConsumeListener listener) {
        log("consume " + purchase);
        consumed(purchase);
        if (!disposed) {
            listener.onConsumeFinished(purchase, new IabResult(RESPONSE_OK, "Successful consume of sku " + skuOf(purchase)));
        }
    }

    /** After this, answers still pending are dropped. */
    public void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void post(final Runnable r) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    r.run();
                }
            }
        });
    }

    private static String skuOf(Purchase p) {
        return p == null ? null : p.sku;
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
