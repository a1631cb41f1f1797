/*
 * Turns horizontal flings on the history tab's list into calls to onSectionItemLongPress. onDown
 * records which list row the finger started on. onFling then requires enough horizontal distance
 * and speed, and the same row under the finger, before it passes the swipe direction to the tab.
 */
package tw.com.telvitro;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HistoryGestureListener extends GestureDetector.SimpleOnGestureListener {

    final HistoryTab tab;

    HistoryGestureListener(HistoryTab historytab) {
        tab = historytab;
    }

    // list position under the finger at touch down
    private int downPosition = -1;
    /**
     * A runtime error while locating the row sets the stored position to -1, which makes the next
     * onFling ignore the gesture.
     */
    @Override public final boolean onDown(MotionEvent motionevent) {
      try {
        downPosition = tab.listView.pointToPosition((int)motionevent.getX(), (int)motionevent.getY());
      } catch (RuntimeException runtimeexception) {
         downPosition = -1;
      }
    return super.onDown(motionevent);
  }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent currentMotionEvent,
                                  float f, float f1) {
      boolean flag;
      try {
        // Vertical drift beyond swipeMaxOffPath is treated as a scroll, not a swipe.
        if(Math.abs(motionevent.getY() - currentMotionEvent.getY()) > tab.swipeMaxOffPath) {
          ;
        }
        else if(motionevent.getX() - currentMotionEvent.getX() > tab.swipeMinDistance && Math.abs(f) 
            > tab.swipeThresholdVelocity) {
          // The row is looked up at the start X and the end Y, so a fling that drifted onto
          // another row fails the equality test with downPosition and does nothing. A
          // right-to-left fling passes false, a left-to-right one passes true.
          int currentPosition2 = tab.listView.pointToPosition((int)motionevent.getX(),  (int)currentMotionEvent.getY());
          if(downPosition != -1 && currentPosition2 >= 0 && downPosition == currentPosition2) {
            tab.onSectionItemLongPress(false, currentPosition2);
          }
        }else if(currentMotionEvent.getX() - motionevent.getX() > tab.swipeMinDistance && Math.abs(f) > tab.swipeThresholdVelocity){
          int currentPosition = tab.listView.pointToPosition((int)motionevent.getX(),  (int)currentMotionEvent.getY());
          if(downPosition != -1 && currentPosition >= 0 && downPosition == currentPosition) {
            tab.onSectionItemLongPress(true, currentPosition);
          }
        }
      }
      catch (RuntimeException runtimeexception) {}
      // Returns false whether or not a swipe was handled, and runtime errors in the checks above
      // are swallowed.
      flag = false;
      return flag;
    }
  }
