/*
 * Feeds every touch on the view into the given gesture detector and returns its result, so the
 * event counts as consumed only when the detector reports handling it.
 */
package tw.com.telvitro;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HistoryGestureTouchListener implements View.OnTouchListener {
    final HistoryTab tab;
    final GestureDetector detector;
    HistoryGestureTouchListener(final HistoryTab tab, final GestureDetector detector) {
        this.tab = tab;
        this.detector = detector;
    }
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
