/* Stand-in for the app-store billing helper's listener: told when the inventory query finished. */
package tw.com.telvitro.billing;

public interface IabInventoryListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
