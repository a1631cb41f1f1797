/*
 * Shows a title-less dialog holding a single centered ColorWheelView that starts at the given
 * color. A pick on the wheel goes to a DismissingColorListener, which hands it to the caller's
 * listener and closes the dialog. The static context and wheel sizes are shared with
 * ColorWheelView. The wheel casts the context to Activity to read the screen size, and overwrites
 * the sizes when it is built.
 */
package tw.com.telvitro.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A dialog that prompts the user for the color.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Package-visible so DismissingColorListener can forward the picked color to it.
     */
    ColorPickerListener colorListener;
    private int initialColor;

    /**
     * Defaults only; ColorWheelView's constructor replaces all three before any drawing.
     */
    static int wheelWidth = 150;
    static int wheelHeight = 150;
    static int selectorRadius = 50;

    /**
     * Must be an Activity, since ColorWheelView casts it.
     */
    static Context appContext;

    private final Context ownerContext;

    public ColorPickerDialog(Context context,
            ColorPickerListener listener, int initialColor) {
        super(context);

        this.colorListener = listener;
        this.initialColor = initialColor;

        this.appContext = context;
        this.ownerContext = context;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Another dialog's constructor may have replaced the shared context since this one was
        // built.
        appContext = ownerContext;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared only if no other dialog has taken the shared context over meanwhile.
        if (appContext == ownerContext) {
            appContext = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Wrapped so that a pick also dismisses this dialog.
        ColorPickerListener colorPickerListener = new DismissingColorListener(
                this);
        ColorWheelView cpv = new ColorWheelView(getContext(),
                colorPickerListener, initialColor);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        cpv.setLayoutParams(params);

        // Create layout.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setPadding(20, 20, 20, 20);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(cpv);
        setContentView(layout);
    }
}
