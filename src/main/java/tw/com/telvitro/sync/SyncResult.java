/*
 * Immutable pair of a result code and a message; only the code can be read from outside, since
 * getMessage is private.
 */
package tw.com.telvitro.sync;

public final class SyncResult {

    private final int code;
    private final String message;

    public SyncResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    private String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
