package tw.com.telvitro;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from nothing to targetHeight, then lets it wrap its content.
 */
final class ExpandAnimation extends Animation {
	final View view;
	final int targetHeight;

	ExpandAnimation(final View view, final int targetHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		view.getLayoutParams().height = (interpolatedTime == 1) ? LayoutParams.WRAP_CONTENT
				: (int) (targetHeight * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
