package tw.com.telvitro.barcodereader;

import android.view.View;

/**
 * A menu item's id with its view and label.
 */
public final class MenuItemHolder {
    public int itemId;
    public View itemView;
    public RotateTextView textView;
}
