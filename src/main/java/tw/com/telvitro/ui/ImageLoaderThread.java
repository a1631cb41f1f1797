/*
 * Runs the loop that serves ImageLoader requests. It sleeps on the pending stack until notified,
 * then pops the newest request and fetches its bitmap. It caches a non-null result and, if the
 * view still wants that URL, posts the bitmap to the UI thread.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.graphics.Bitmap;

public final class ImageLoaderThread extends Thread {
    final ImageLoader loader;

    public ImageLoaderThread(ImageLoader imageLoader) {
        super();
        loader = imageLoader;
    }

    @Override
    public final void run() {
        try {
            do {
                synchronized (loader.requestQueue.pending) {
                    if (loader.requestQueue.pending.size() == 0) {
                        // displayImage calls notifyAll after each push. An interrupt during the
                        // wait throws and ends the thread.
                        loader.requestQueue.pending.wait();
                    }
                }
                if (loader.requestQueue.pending.size() != 0) {
                    ImageRequest request;
                    synchronized (loader.requestQueue.pending) {
                        request = (ImageRequest) loader.requestQueue.pending
                                .pop();
                    }
                    // Fetched outside the lock, so new requests can be pushed during network and
                    // disk work.
                    Bitmap bitmap = ImageLoader.loadBitmap(loader, request.url);
                    if (bitmap != null) {
                        loader.cache.put(request.url, bitmap);
                    }
                    // The tag must be the URL string. When the view has been reused for another
                    // URL, the bitmap is cached but not shown.
                    if (((String) request.view.getTag()).equals(request.url)) {
                        ImageDisplayTask imgDispTask = new ImageDisplayTask(
                                loader, bitmap, request.view);
                        ((Activity) request.view.getContext())
                                .runOnUiThread(imgDispTask);
                    }
                }
            } while (!Thread.interrupted());
        } catch (InterruptedException e) {
            // eat it
        }
    }

}
