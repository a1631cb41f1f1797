/*
 * Puts a loaded bitmap on an image view; ImageLoaderThread posts it to the UI thread because views
 * may only be changed there.
 */
package tw.com.telvitro.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.telvitro.R;

final class ImageDisplayTask implements Runnable {
    final ImageLoader loader;
    Bitmap bitmap;
    ImageView view;

    public ImageDisplayTask(ImageLoader imgLoader, Bitmap bmp, ImageView imgView) {
        super();
        loader = imgLoader;
        bitmap = bmp;
        view = imgView;
    }

    @Override
    public final void run() {
        if (bitmap != null) {
            // Rounded like the images in ImageLoader.displayImage. A failed load (null bitmap)
            // shows the loading drawable instead.
            view.setImageBitmap(UiUtils.roundCorners(bitmap));
        } else
        {
            view.setImageResource(R.drawable.loading);
        }
    }
}
