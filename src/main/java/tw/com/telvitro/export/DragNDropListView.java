/*
 * ListView in which a touch that starts in the left quarter of its width drags a row. A bitmap of
 * the row floats in a window-manager overlay that follows the finger, and on release the move
 * listener receives the start and drop positions. Other touches get normal ListView handling. The
 * DragCallback is told when the overlay is created and removed, and dragImage is non-null only
 * while the overlay is attached.
 */
package tw.com.telvitro.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

public class DragNDropListView extends ListView {
	/**
	 * dragPosition and dropPosition are adapter positions. dragOffset turns a list-relative y into
	 * the overlay's screen y.
	 */
	int dragPosition;
	int dragOffset;
	int dropPosition;
	OnItemMoveListener moveListener;
	OnItemRemoveListener removeListener;
	ImageView dragImage;
	GestureDetector gestureDetector;
	DragCallback dragCallback;
	boolean dragMode;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void createDragImage(int index, int y) {
		// Removing any earlier overlay first means only one overlay is attached at a time.
		clearDragImage(index);
		// create a drag image by using the drawing cache of an item view
		View item = getChildAt(index);
		if (item != null) {
			item.setDrawingCacheEnabled(true);
			if (dragCallback != null) {
				dragCallback.onDragStart(item);
			}
			// The bitmap is taken after onDragStart has restyled the row.
			Bitmap cache = Bitmap.createBitmap(item.getDrawingCache());
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity = Gravity.TOP;
			params.x = 0;
			params.y = y - dragOffset;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The overlay neither takes focus nor touches, so the move and up events keep reaching
			// this list.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = 0;
			Context context = getContext();
			ImageView view = new ImageView(context);
			view.setImageBitmap(cache);
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			manager.addView(view, params);
			dragImage = view;
		}
	}
	
	private void updateDragImage(int xOffset, int y) {
		if (dragImage != null) {
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragImage.getLayoutParams();
			layoutParams.x = 0;
			layoutParams.y = y - dragOffset;
			Context context = getContext();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.updateViewLayout(dragImage, layoutParams);
			if (dragCallback != null) {
				DragCallback callback = dragCallback;
			}
		}
	}

	private void clearDragImage(int index) {
		if (dragImage != null) {
			if (dragCallback != null) {
				dragCallback.onDragEnd(getChildAt(index));
			}
			dragImage.setVisibility(View.GONE);
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(dragImage);
			dragImage.setImageDrawable(null);
			dragImage = null;
		}
	}

	public final void setDragCallback(DragCallback dC) {
		dragCallback = dC;
	}

	public final void setMoveListener(OnItemMoveListener dIML) {
		moveListener = dIML;
	}

	public final void setRemoveListener(OnItemRemoveListener dIRL) {
		removeListener = dIRL;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Drag mode is decided only on ACTION_DOWN and lasts until the gesture's closing event
		// resets it.
		if (action == MotionEvent.ACTION_DOWN && x < this.getWidth() / 4) {
			dragMode = true;
		}
		if (!dragMode) {
			handled = super.onTouchEvent(event);
		} else {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				dragPosition = pointToPosition(x, y);
				if (dragPosition != -1) {
					int itemIndex = dragPosition - this.getFirstVisiblePosition();
					View item = getChildAt(itemIndex);
					// dragOffset = (y - top) - (rawY - y). For example, with top 100, y 130 and
					// rawY 330, it is 30 - 200 = -170, so the overlay's y = 130 + 170 = 300, the
					// row's top on screen. A move to y 180 puts it at 350.
					dragOffset = y - item.getTop();
					dragOffset -= ((int) event.getRawY()) - y;
					createDragImage(itemIndex, y);
					updateDragImage(0, y);
				}
				handled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				updateDragImage(0, y);
				handled = true;
				break;
			// Any other action, including up and cancel, ends the drag. If no overlay was made,
			// clearDragImage does nothing.
			default:
				handled = true;
				dragMode = false;
				dropPosition = pointToPosition(x, y);
				clearDragImage(dragPosition - this.getFirstVisiblePosition());
				// pointToPosition returns -1 outside any row, so a drag that starts or ends off a
				// row moves nothing.
				if (moveListener != null && (dragPosition != -1) && dropPosition != -1) {
					moveListener.onItemMoved(dragPosition, dropPosition);
				}
				break;
			}
		}
		return handled;
	}
}
