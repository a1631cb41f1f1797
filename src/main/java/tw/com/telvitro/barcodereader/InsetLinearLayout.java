/*
 * A LinearLayout whose setVisibleFrame pads the owner's outer layout by the visible frame's left
 * and top, then requests a new layout.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.graphics.Rect;
import android.widget.LinearLayout;

final class InsetLinearLayout extends LinearLayout {
	final SlideMenuLayout owner;

	public InsetLinearLayout(SlideMenuLayout slidemenulayout, Context context) {
		super(context);
		owner = slidemenulayout;
	}

	public final void setVisibleFrame(Rect rect) {
		owner.outerLayout.setPadding(rect.left, rect.top, 0, 0);
		requestLayout();
	}

}
