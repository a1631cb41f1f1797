/* Stand-in for the app-store billing helper's listener: told when the consumption finished. */
package tw.com.telvitro.billing;

public interface IabConsumeListener {
    void onConsumeFinished(Purchase purchase, IabResult result);
}
