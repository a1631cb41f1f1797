/*
 * Holds the pending image requests in a stack shared by ImageLoader and its loader thread.
 */
package tw.com.telvitro.ui;

import android.widget.ImageView;

import java.util.Stack;

public final class RequestQueue {
    final ImageLoader loader;
    Stack pending;

    public RequestQueue(ImageLoader imageLoader) {
        super();
        loader = imageLoader;
        pending = new Stack();
    }

    public final void cancelFor(ImageView imageView) {
        int i = 0;
        // After a removal the index stays put, because the next element has shifted into slot i.
        // This removes every request whose view is this same object.
        while (i < pending.size()) {
            ImageRequest imgRequest = (ImageRequest) pending.get(i);
            if (imgRequest.view == imageView) {
                pending.remove(i);
                continue;
            }
            i++;
        }
    }
}
