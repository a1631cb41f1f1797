package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens all but the framing rectangle, outlines it while the
 * frame is visible, shows the result bitmap and, while a Structured Append code is gathered, one
 * box per part (filled once read). The framing rectangle is read on the decode thread.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private volatile Rect frameRect;
	private Rect savedRect;
	private Bitmap resultBitmap;
	private boolean frameVisible = true;
	private int state;
	private int maxZoom;
	private int[] partStates;
	private int expectedTotal;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The last frame, saved by CameraFragment.onPause as "l,t,r,b".
		String[] saved = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("settings_viewfinder_2d_rect_v5", "").split(",");
		if (saved.length == 4) {
			try {
				savedRect = new Rect(Integer.parseInt(saved[0]), Integer.parseInt(saved[1]),
						Integer.parseInt(saved[2]), Integer.parseInt(saved[3]));
			} catch (NumberFormatException e) {
				savedRect = null;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (savedRect != null && savedRect.width() > 0 && savedRect.height() > 0
				&& new Rect(0, 0, w, h).contains(savedRect)) {
			frameRect = new Rect(savedRect);
		} else {
			frameRect = new Rect(w / 8, h / 8, w - w / 8, h - h / 8);
		}
	}

	/** The framing rectangle in view (screen) pixels; until laid out, one from the display. */
	public Rect getFramingRect() {
		Rect rect = frameRect;
		if (rect == null) {
			int w = Math.max(getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			int h = Math.min(getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			rect = new Rect(w / 8, h / 8, w - w / 8, h - h / 8);
		}
		return rect;
	}

	/** The rectangle to save, or null before layout. */
	public Rect get2dFrameRect() {
		return frameRect;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	public void setFrameVisible(boolean visible) {
		frameVisible = visible;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void drawResultBitmap(Bitmap bitmap) {
		resultBitmap = bitmap;
		invalidate();
	}

	public void refresh() {
		resultBitmap = null;
		invalidate();
	}

	public void setPartStates(int[] partStates) {
		this.partStates = partStates;
	}

	public void setExpectedTotal(int expectedTotal) {
		this.expectedTotal = expectedTotal;
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFramingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(resultBitmap != null ? 0xB0000000 : 0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			return;
		}
		if (frameVisible) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(state == 0 ? 0xFF00C000 : 0xFFFFA000);
			canvas.drawRect(frame, paint);
		}
		// Structured Append progress: one box per expected part below the frame.
		if (partStates != null && expectedTotal > 0) {
			int box = Math.max(8, frame.width() / 24);
			for (int i = 0; i < expectedTotal && i < partStates.length; i++) {
				paint.setStyle(partStates[i] == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setColor(0xFF00C000);
				int left = frame.left + i * (box + box / 2);
				canvas.drawRect(left, frame.bottom + box / 2, left + box, frame.bottom + box
						+ box / 2, paint);
			}
		}
	}
}
