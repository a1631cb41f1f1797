package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text label of a menu item.
 */
public class RotateTextView extends TextView {
    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
