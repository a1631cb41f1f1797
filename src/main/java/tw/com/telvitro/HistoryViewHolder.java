/*
 * Holds one history row's views, found once when the row is inflated and kept in its tag so
 * createView can rebind a reused row without looking them up again.
 */
package tw.com.telvitro;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class HistoryViewHolder
{
    TextView header;
    TextView displayText;
    TextView serviceType;
    TextView saveTime;
    ImageView icon;
    TextView geoAddress;
    RelativeLayout geoLayout;
    CheckBox checkBox;
    ImageView stars;
    final HistoryAdapter adapter;

    HistoryViewHolder(HistoryAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

}
