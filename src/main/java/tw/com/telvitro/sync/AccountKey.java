/*
 * Immutable holder for a single key string, set once at construction and only read afterwards.
 */
package tw.com.telvitro.sync;

public final class AccountKey {

    private final String key;

    public AccountKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
