/*
 * Pairs a URL with the view that should show it, as held on the pending stack.
 */
package tw.com.telvitro.ui;

import android.widget.ImageView;

public final class ImageRequest {
    final ImageLoader loader;
    public String url;
    public ImageView view;

    public ImageRequest(ImageLoader loader1, String url1,
            ImageView imgView) {
        super();
        loader = loader1;
        url = url1;
        view = imgView;
    }
}
