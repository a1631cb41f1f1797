package tw.com.telvitro.colorpicker;

import tw.com.telvitro.Encoder;

/**
 * A {@link ColorPickerListener} that passes the color on to the dialog's
 * listener and then dismisses the dialog.
 */
final class DismissingColorListener implements ColorPickerListener {

    /**
     * The dialog whose listener gets the color and which is dismissed after a pick.
     */
    final ColorPickerDialog dialog;

    DismissingColorListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onColorSelected(int color) {
        // The color is handed on first; Encoder's color target and mode are then set back to 0,
        // and only then is the dialog closed.
        dialog.colorListener.onColorSelected(color);
        Encoder.setColorTarget(0);
        Encoder.setColorMode(0);
        dialog.dismiss();
    }
}
