/*
 * Turns horizontal fling gestures into panel changes on a PanelSwitcher.
 */
package tw.com.telvitro.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends
        GestureDetector.SimpleOnGestureListener {
    final PanelSwitcher switcher;

    FlingListener(PanelSwitcher panelSwitcher) {
        super();
        switcher = panelSwitcher;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        boolean result = true;

        // A fling counts only when it moves more than 60 pixels sideways and its horizontal speed
        // exceeds the vertical. A rightward (positive) fling goes to the previous panel and a
        // leftward one to the next. Returning false leaves the event unconsumed.
        if (Math.abs((int) (e2.getX() - e1.getX())) > 60
                && Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 0) {
                switcher.showPreviousPanel();
            } else {
                switcher.showNextPanel();
            }
        } else {
            result = false;
        }

        return result;
    }
}
