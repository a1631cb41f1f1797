/*
 * Forwards each click to the given encoder's handleClick with the clicked view, leaving all
 * handling to the encoder.
 */
package tw.com.telvitro;

import android.view.View;

final class EncoderButtonClickListener implements View.OnClickListener {

    final Encoder encoder;

    EncoderButtonClickListener(final Encoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void onClick(final View v) {
        encoder.handleClick(v);
    }

}
