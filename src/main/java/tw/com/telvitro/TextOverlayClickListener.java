/*
 * Redraws the encoder's preview with the text typed in the dialog. The handler stores the trimmed
 * text in the shared Encoder.labelText and scales the code bitmap 30 pixels larger in each
 * dimension. Without a frame, it shows that bitmap alone with the label near its bottom. When
 * Encoder.frame is set, it merges the bitmap with the frame bitmap and any overlay, adds 30 pixels
 * of height and places the label by Encoder's ratio and offset. A RuntimeException in these steps
 * makes every step except the spinner reset run once more.
 */
package tw.com.telvitro;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;

final class TextOverlayClickListener implements DialogInterface.OnClickListener  {

    final Encoder encoder;
    /**
     * The dialog's input field, read at click time, so the label is whatever was typed when the
     * button was pressed.
     */
    final EditText text;

    TextOverlayClickListener(final Encoder encoder, final EditText text) {
        this.encoder = encoder;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                        int which) {
        Bitmap newMap = null;
        // The spinner goes back to its first entry before any drawing. This call is outside the
        // try, so it is not repeated on retry and an exception here is not caught.
        Encoder.spinner.setSelection(0);
        try {
            // Trimmed, so " Sale " is drawn as "Sale", and input of only spaces counts as empty
            // and draws no text.
            Encoder.labelText = text.getText().toString().trim();
            if (encoder.codeBitmap != null) {
                // Scales rather than pads: a 300x300 code becomes 330x330 with its content
                // stretched, and filter false keeps hard pixel edges.
                int dstWidth = encoder.codeBitmap.getWidth() + 30;
                int dstHeight = encoder.codeBitmap.getHeight() + 30;
                newMap = Bitmap.createScaledBitmap(encoder.codeBitmap,
                        dstWidth, dstHeight, false);
                Encoder.previewImage.setImageBitmap(newMap);
            }
            if (Encoder.frame != null) {
                Bitmap b = Encoder.combineBitmaps(Encoder.frameBitmap, newMap);
                // Without an overlay, the merged image only gains 30 pixels of height, for example
                // 400x400 to 400x430; with one, the overlay is merged first and the same stretch
                // follows.
                if (Encoder.overlayBitmap == null) {
                    b = Bitmap.createScaledBitmap(b,
                            b.getWidth(), b.getHeight() + 30, false);
                } else {
                    b = Encoder.combineBitmaps(b, Encoder.overlayBitmap);
                    b = Bitmap.createScaledBitmap(b,
                            b.getWidth(), b.getHeight() + 30, false);
                }
                // The label below is drawn onto this same bitmap object after it has been handed
                // to the preview.
                Encoder.previewImage.setImageBitmap(b);

                if (!Encoder.labelText.equals("")) {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(Encoder.labelTextSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                    Canvas pic = new Canvas(
                            b);
                    // CENTER alignment makes x the middle of the text and y its baseline. On a
                    // 401-wide bitmap x is 200 by integer division, and y follows the stretched
                    // height through labelYRatio before labelYOffset is added.
                    pic.drawText(Encoder.labelText, b.getWidth() / 2,
                            b.getHeight()
                                    * Encoder.labelYRatio
                                    + Encoder.labelYOffset
                                    ,
                            paint);

                }
            } else {
                // Without a frame, the label goes onto newMap with its baseline 20 pixels above
                // the bottom: x=165 and y=310 for a 330x330 bitmap.
                if (!Encoder.labelText.equals("")) {
                    Paint paint = new Paint();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.BLACK);
                    paint.setTextSize(Encoder.labelTextSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                    Canvas pic = new Canvas(newMap);
                    pic.drawText(Encoder.labelText, newMap.getWidth() / 2,
                            newMap.getHeight() - 20, paint);

                }
            }
        } catch (final RuntimeException r) {

                // Retry of the same steps with fresh bitmaps. An exception raised here propagates
                // out of onClick.
                Encoder.labelText = text.getText().toString().trim();
                if (encoder.codeBitmap != null) {
                    int dstWidth = encoder.codeBitmap.getWidth() + 30;
                    int dstHeight = encoder.codeBitmap.getHeight() + 30;
                    newMap = Bitmap.createScaledBitmap(encoder.codeBitmap,
                            dstWidth, dstHeight, false);
                    Encoder.previewImage.setImageBitmap(newMap);
                }
                if (Encoder.frame != null) {
                    Bitmap b = Encoder.combineBitmaps(Encoder.frameBitmap, newMap);
                    if (Encoder.overlayBitmap == null) {
                        b = Bitmap.createScaledBitmap(b,
                                b.getWidth(), b.getHeight() + 30, false);
                    } else {
                        b = Encoder.combineBitmaps(b, Encoder.overlayBitmap);
                        b = Bitmap.createScaledBitmap(b,
                                b.getWidth(), b.getHeight() + 30, false);
                    }
                    Encoder.previewImage.setImageBitmap(b);
                    if (!Encoder.labelText.equals("")) {
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.BLACK);
                        paint.setTextSize(Encoder.labelTextSize);
                        paint.setTextAlign(Paint.Align.CENTER);
                        Canvas pic = new Canvas(
                                b);
                        pic.drawText(Encoder.labelText, b.getWidth() / 2,
                                b.getHeight()
                                        * Encoder.labelYRatio
                                        + Encoder.labelYOffset,
                                paint);

                    }
                } else {
                    if (!Encoder.labelText.equals("")) {
                        Paint paint = new Paint();
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.BLACK);
                        paint.setTextSize(Encoder.labelTextSize);
                        paint.setTextAlign(Paint.Align.CENTER);
                        Canvas pic = new Canvas(newMap);
                        pic.drawText(Encoder.labelText, newMap.getWidth() / 2,
                                newMap.getHeight() - 20, paint);

                    }
                }
            }
    }
}
