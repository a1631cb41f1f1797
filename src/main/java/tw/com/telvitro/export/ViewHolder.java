/*
 * Caches a row's label and checkbox views, and is stored as the row's tag.
 */
package tw.com.telvitro.export;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder {
    TextView label;
    CheckBox checkBox;
}
