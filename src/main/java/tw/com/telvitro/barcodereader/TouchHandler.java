/*
 * Base for the slide layout's touch strategies; it holds the gesture state that handleTouch
 * updates: the last y, the latest move's direction, and whether a drag is active.
 */
package tw.com.telvitro.barcodereader;

import android.view.MotionEvent;

abstract class TouchHandler {
	final SlideMenuLayout owner;

	float startY;
	boolean movingUp;
	boolean dragging;

	TouchHandler(SlideMenuLayout slidemenulayout) {
		owner = slidemenulayout;
		startY = 0.0F;
		movingUp = false;
		dragging = false;
	}

	public abstract boolean handleTouch(android.view.MotionEvent motionevent);
}
