/* Stand-in for the app-store billing helper's listener: told when the setup finished. */
package tw.com.telvitro.billing;

public interface IabSetupListener {
    void onIabSetupFinished(IabResult result);
}
