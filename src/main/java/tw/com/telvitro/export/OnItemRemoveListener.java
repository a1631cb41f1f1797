/*
 * Callback for removing the row at a given adapter position.
 */
package tw.com.telvitro.export;

public interface OnItemRemoveListener {
    public abstract void onItemRemoved(int index);
}
