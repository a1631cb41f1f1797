/*
 * Callback for a row moved from one adapter position to another.
 */
package tw.com.telvitro.export;

public interface OnItemMoveListener {
    public abstract void onItemMoved(int from, int to);
}
