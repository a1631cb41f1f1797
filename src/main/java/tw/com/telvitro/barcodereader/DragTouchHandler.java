/*
 * Turns vertical drags into scrolling of the owner's content layer, clamped between zero and the
 * panel height, and on release animates to whichever end the latest move was heading toward.
 */
package tw.com.telvitro.barcodereader;

import android.view.MotionEvent;

final class DragTouchHandler extends TouchHandler {
	final SlideMenuLayout owner2;

	DragTouchHandler(SlideMenuLayout observer) {
		super(observer);
		this.owner2 = observer;
	}

	public final boolean handleTouch(android.view.MotionEvent event) {
		switch (event.getAction() & 255) {
		default:
			break;

		case MotionEvent.ACTION_DOWN: {
			startY = event.getY();
			// A drag is tracked only if the content is already scrolled, meaning the menu is
			// partly or fully open.
			dragging = owner2.contentLayer.getScrollY() != 0;
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (dragging) {
				final int cy = owner2.contentLayer.getScrollY();
				int dy = 0;
				if (movingUp == true) {
					// With panelHeight 300 and cy 120, an upward finish scrolls 180 more to end at
					// 300; otherwise it scrolls -120 back to 0.
					dy = owner2.panelHeight - cy;
				} else {
					dy = -cy;
				}
				owner2.scroller.startScroll(0, cy, 0, dy,
						owner2.scrollDuration);
				owner2.invalidate();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (dragging) {
				final float y = event.getY();
				// A finger moving up makes dy positive, pushing the content further up.
				final float dy = -(y - startY);
				final int ty = owner2.contentLayer.getScrollY();
				movingUp = y < startY;
				startY = y;
				if ((ty + dy) < 0) {
					owner2.contentLayer.scrollTo(0, 0);
				} else {
					if ((ty + dy) < owner2.panelHeight) {
						owner2.contentLayer.scrollBy(0, (int) dy);
					} else {
						owner2.contentLayer.scrollTo(0, owner2.panelHeight);
					}
				}
			}
			break;
		}
		}
		return false;
	}
}
