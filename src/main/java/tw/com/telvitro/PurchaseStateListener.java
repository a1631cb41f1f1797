package tw.com.telvitro;

/**
 * Told when the stored purchases change, so a screen can show or hide what depends on them.
 */
public interface PurchaseStateListener {
    void onPurchaseStateChanged();
}
