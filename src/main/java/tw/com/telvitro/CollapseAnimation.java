package tw.com.telvitro;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view from startHeight to nothing, then hides it.
 */
final class CollapseAnimation extends Animation {
	final View view;
	final int startHeight;

	CollapseAnimation(final View view, final int startHeight) {
		this.view = view;
		this.startHeight = startHeight;
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
		} else {
			view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
