/*
 * Relays spinner selections to the static Encoder.selectOption by position alone; the parent, view
 * and id are ignored, and an empty selection does nothing.
 */
package tw.com.telvitro;

import android.view.View;
import android.widget.AdapterView;

final class EncoderSpinnerListener implements AdapterView.OnItemSelectedListener {

    final Encoder encoder;

    EncoderSpinnerListener(final Encoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        Encoder.selectOption(position);

    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {

    }

}
