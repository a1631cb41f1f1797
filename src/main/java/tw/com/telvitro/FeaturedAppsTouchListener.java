/*
 * Returns false for every event, so the touch is never consumed and the view's own click and
 * scroll handling still run after focus is set.
 */
package tw.com.telvitro;

import android.view.MotionEvent;
import android.view.View;

/** Gives the touched view focus on press and release. */
final class FeaturedAppsTouchListener implements View.OnTouchListener {

    final FeaturedAppsFragment fragment;

    FeaturedAppsTouchListener(final FeaturedAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            // Focus is requested only when the view lacks it; moves and cancels pass through
            // untouched.
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            break;
        default:
            break;
        }
        return false;
    }
}
