/* Stand-in for the app-store billing helper's listener: told when the purchase flow finished. */
package tw.com.telvitro.billing;

public interface IabPurchaseListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
