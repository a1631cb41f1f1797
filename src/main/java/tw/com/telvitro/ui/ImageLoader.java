/*
 * Loads remote images into ImageViews using an in-memory map, a disk cache and one background
 * thread. displayImage answers from the map when it can. Otherwise it drops earlier requests for
 * the same view, pushes a new request onto the shared stack, wakes the thread and shows the
 * loading image. ImageLoaderThread pops requests, fetches through loadBitmap, stores results in
 * the map and posts them back to the view. The stack is guarded by synchronizing on it, and being
 * a stack, it serves the newest request first.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.telvitro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

public final class ImageLoader {
    RequestQueue requestQueue;
    /**
     * Maps URL strings to decoded bitmaps. The loader thread fills it and displayImage reads it;
     * entries are removed only in clearCache.
     */
    HashMap cache;
    private File cacheDir;
    private final int placeholderRes = R.drawable.loading;
    private ImageLoaderThread loaderThread;

    public ImageLoader(Context context) {
        super();
        requestQueue = new RequestQueue(this);
        cache = new HashMap();
        loaderThread = new ImageLoaderThread(this);
        // Priority 4 is one below Thread.NORM_PRIORITY (5), so the loader runs below normal
        // priority.
        loaderThread.setPriority(4);
        cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private static Bitmap decodeSampledFile(File file) {
        Bitmap bitmap = null;
        // A missing cache file throws FileNotFoundException, which is an IOException, so the
        // method returns null and fetchBitmap treats that as a cache miss.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            FileInputStream fiOptions = new FileInputStream(file);
            BitmapFactory.decodeStream(fiOptions, null, options);
            fiOptions.close();
            int width = options.outWidth;
            int height = options.outHeight;
            int iScale = 1;
            // Halves both sides while each half stays at least 70 pixels, giving a power-of-two
            // sample size. Example: 400x300 becomes 200x150 and then 100x75, stops because 75/2 is
            // 37, and leaves iScale at 4.
            while ((width / 2) >= 70 && (height / 2) >= 70) {
                width /= 2;
                height /= 2;
                iScale *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = iScale;
            // A second stream is opened because the bounds pass consumed the first one.
            FileInputStream fiData = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fiData, null, options2);
            fiData.close();
        } catch (IOException e) {
            // eat it
        }
        return bitmap;
    }

    private Bitmap fetchBitmap(final String url) {
        Bitmap value;
        // The disk file is named by the URL's hashCode, so two URLs with the same hash share one
        // file.
        String hash = String.valueOf(url.hashCode());
        File imageFile = new File(cacheDir, hash);
        value = decodeSampledFile(imageFile);
        if (value == null) {
            try {
                InputStream inputStream = new URL(url)
                        .openStream();
                try {
                    OutputStream outputStream = new FileOutputStream(
                            imageFile);
                    try {
                        UiUtils.copyStream(inputStream, outputStream);
                    } finally {
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
                // Decoding the file just written, rather than the network stream, applies the same
                // down-sampling as a disk hit.
                value = decodeSampledFile(imageFile);
            } catch (Exception e) {
                // drop the incomplete cache file
                imageFile.delete();
            }
        }
        return value;
    }

    // gives the loader thread access to the private fetch
    static Bitmap loadBitmap(ImageLoader loader, String url) {
        return loader.fetchBitmap(url);
    }

    private void clearCache() {
        // Deletes every file in the app's cache directory, not only files this loader wrote.
        cache.clear();
        File files[] = cacheDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    private void enqueueRequest(final String url, Context context,
            ImageView imgView) {
        requestQueue.cancelFor(imgView);
        ImageRequest imgRquest = new ImageRequest(this, url, imgView);
        synchronized (requestQueue.pending) {
            requestQueue.pending.push(imgRquest);
            requestQueue.pending.notifyAll();
        }
        if (loaderThread.getState() == Thread.State.NEW)
            loaderThread.start();
    }

    public final void stop() {
        // The loader ends when its wait is interrupted or at its next interrupted() check.
        loaderThread.interrupt();
    }

    public final void displayImage(final String url, Context context,
            ImageView imgView) {
        // The map holds only successful loads, so a URL that failed is requested again on every
        // call.
        if (cache.containsKey(url)) {
            imgView.setImageBitmap(UiUtils
                    .roundCorners((Bitmap) cache.get(url)));
        } else {
            // Dropping older requests for this view keeps a reused view from getting a stale
            // image. The loader thread also compares the view's tag with the URL, so callers must
            // set the tag to the URL string.
            requestQueue.cancelFor(imgView);
            ImageRequest imgRequest = new ImageRequest(this, url, imgView);
            synchronized (requestQueue.pending) {
                requestQueue.pending.push(imgRequest);
                requestQueue.pending.notifyAll();
            }
            if (loaderThread.getState() == Thread.State.NEW)
                loaderThread.start();
            imgView.setImageBitmap(UiUtils.roundCorners(BitmapFactory
                    .decodeResource(context.getResources(), R.drawable.loading)));
        }
    }
}
