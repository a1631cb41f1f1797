package tw.com.telvitro.colorpicker;

/**
 * Callback used to notify the consumer when a color has been picked.
 */
public interface ColorPickerListener {

    /**
     * Notifies the consumer that a color has been selected.
     *
     * @param newColor
     *            the new color
     */
    void onColorSelected(int newColor);
}
