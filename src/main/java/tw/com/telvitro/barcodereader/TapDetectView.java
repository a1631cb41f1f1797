/*
 * Covers the scrolled content while the menu is open. It forwards each touch to the layout's drag
 * handling after shifting y by the scroll offset, and it fires the click listener when the finger
 * lifts within 3 px of where it went down.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

final class TapDetectView extends View {
	private static final float TAP_SLOP = 3.0F;
	private float downX;
	private float downY;
	final SlideMenuLayout owner;
	private OnClickListener clickListener;

	public TapDetectView(SlideMenuLayout slidemenulayout, Context context) {
		super(context);
		owner = slidemenulayout;
	}

	public final boolean onTouchEvent(MotionEvent event) {
		// Subtracting the scroll offset gives a position on screen, so successive moves are not
		// skewed by the scrolling they cause.
		final float y = event.getY() - owner.contentLayer.getScrollY();

		event.setLocation(0, y);

		owner.onTouchEvent(event);

		final int action = event.getAction() & 255;
		final float x2 = event.getX();
		final float y2 = event.getY();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = x2;
			downY = y2;
		} else if (action == MotionEvent.ACTION_UP) {
			if (clickListener != null) {
				float diffX = Math.abs(downX - x2);
				float diffY = Math.abs(downY - y2);
				// Down at y 50 and up at 52 counts as a tap, while up at 53 does not.
				if (diffX < TAP_SLOP && diffY < TAP_SLOP) {
					clickListener.onClick(this);
				}
			}
		}
		// Returns true on every path so the rest of the gesture keeps arriving here.
		return true;
	}

	public final void setOnClickListener(OnClickListener onclicklistener) {
		clickListener = onclicklistener;
		super.setOnClickListener(onclicklistener);
	}
}
