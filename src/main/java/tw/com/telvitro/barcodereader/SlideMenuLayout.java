/*
 * Moves the activity window's content into a content layer stacked above an outer layout that
 * holds a spacer and the menu container, and puts itself in the decor view in its place. The menu
 * opens by scrolling the content layer up by the menu container's measured height, which reveals
 * the menu underneath. A Scroller drives each animation through computeScroll, and
 * DragTouchHandler lets the user drag it. When a scroll settles at zero, the menu and tap area are
 * hidden. Otherwise the tap area covers the content so that a tap closes the menu. The constructor
 * relies on the decor view already having a first child.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.telvitro.R;

public final class SlideMenuLayout extends FrameLayout {

	final LinearLayout menuContainer;
	/**
	 * Measured height of the menu container, refreshed on every measure pass; it is the scroll
	 * offset of a fully open menu.
	 */
	int panelHeight;
	/**
	 * Animation length in milliseconds handed to every startScroll.
	 */
	int scrollDuration;
	Scroller scroller;

	/**
	 * Holds the window content and the tap area; its scrollY is the menu state, 0 when closed and
	 * panelHeight when fully open.
	 */
	final ViewGroup contentLayer;

	private Rect menuPadding;

	final InsetLinearLayout outerLayout;
	private View menuView;

	TouchHandler touchHandler;
	private final View tapArea;
	private final Window window;

	public SlideMenuLayout(final Activity activity) {
		this(activity, new DecelerateInterpolator(0.9f), 180);
	}

	private SlideMenuLayout(final Activity activity, Interpolator interpolator,
			int scrollDuration) {
		super(activity.getApplicationContext());

		this.touchHandler = new DragTouchHandler(this);

		Context context = activity.getApplicationContext();

		this.scrollDuration = 180;
		window = activity.getWindow();

		scroller = new Scroller(context, interpolator);

		outerLayout = new InsetLinearLayout(this, context);
		outerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		outerLayout.setOrientation(LinearLayout.VERTICAL);

		// space view
		float density = activity.getResources().getDisplayMetrics().density;
		// Converts 60dp to pixels with rounding; for example, density 2.0 gives 120 px.
		int topPadding = (int) (60.0f * density + 0.5f);
		View space = new View(context);
		outerLayout.addView(space, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, topPadding));

		// menu container
		menuContainer = new InsetLinearLayout(this, context);
		// Zero height with weight 1 lets the container take all height left below the spacer.
		outerLayout.addView(menuContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		// 1. add outerLayout to self
		addView(outerLayout);

		// 1.5 create content layer
		contentLayer = new FrameLayout(context);
		contentLayer.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 1.6 create tap area
		tapArea = new TapDetectView(this, this.getContext());
		tapArea.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, 80));
		tapArea.setEnabled(true);
		// Starts hidden; computeScroll shows it once a scroll settles away from zero.
		tapArea.setVisibility(View.GONE);
		tapArea.setOnClickListener(new MenuClickListener(this));

		// 2. move the decor's content into the content layer and put self in its place
		ViewGroup decor = (ViewGroup) window.getDecorView();
		ViewGroup content = (ViewGroup) decor.getChildAt(0);
		decor.removeView(content);
		// Carries the decor's background onto the content so it still draws after leaving the
		// decor.
		content.setBackgroundDrawable(decor.getBackground());

		contentLayer.addView(content);

		contentLayer.addView(tapArea);

		// The outer layout is added before the content layer, so the content layer draws above it
		// and hides the menu until scrolled.
		decor.addView(this);

		// 3. add content layer as child of self
		addView(contentLayer);
	}

	/**
	 * Inflates the menu frame into the menu container. Because a parent is passed, inflate returns
	 * that container, whose padding is then stored.
	 */
	public final View inflateMenuFrame(int layoutResId) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.menu_frame, menuContainer);
		// add in menu frame
		int l = root.getPaddingLeft();
		int t = root.getPaddingTop();
		int r = root.getPaddingRight();
		int b = root.getPaddingBottom();
		menuPadding = new Rect(l, t, r, b);
		menuView = root;
		return root;
	}

	private void setInterpolator(Interpolator interpolator) {
		scroller = new Scroller(getContext(), interpolator);
	}

	private void setScrollDuration(int scrollDuration) {
		this.scrollDuration = scrollDuration;
	}

	private View getMenuContent() {
		return menuContainer.getChildAt(0);
	}

	/**
	 * Assumes the menu is fully open: with panelHeight 300 it animates from 300 down to 0, after
	 * which computeScroll hides the menu.
	 */
	public final void hide() {
		final int dy = panelHeight;
		scroller.startScroll(0, dy, 0, -dy, scrollDuration);
		invalidate();
	}

	private boolean isContentAtTop() {
		return contentLayer != null && contentLayer.getScrollY() == 0;
	}

	public final boolean isShowing() {
		return menuContainer.getVisibility() == View.VISIBLE;
	}

	@Override
	public final void computeScroll() {
		// Applies the scroller's current position and invalidates, which brings another
		// computeScroll until the animation finishes.
		if (scroller.computeScrollOffset()) {
			contentLayer.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		} else {
			if (contentLayer.getScrollY() == 0) {
				tapArea.setVisibility(View.GONE);
				menuContainer.setVisibility(View.GONE);
			} else {
				tapArea.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Read after super.onMeasure so it reflects the container's fresh size.
		panelHeight = menuContainer.getMeasuredHeight();

		final ViewGroup decor = (ViewGroup) window.getDecorView();
		Rect r = new Rect();
		// The visible frame excludes system bars, so the padding keeps the menu clear of them.
		decor.getWindowVisibleDisplayFrame(r);
		outerLayout.setVisibleFrame(r);
	}

	public final void show() {
		if (contentLayer != null) {
			contentLayer.getScrollY();
		}
		// Made visible before animating so the area being revealed has content.
		menuContainer.setVisibility(View.VISIBLE);

		startShowAnimation();
	}

	private void startShowAnimation() {
		// Starts from the current offset, so a menu already at 100 with panelHeight 300 scrolls
		// only 200 more.
		final int dy = contentLayer.getScrollY();
		// Scrolls from the current offset so that it always ends at panelHeight.
		scroller.startScroll(0, dy, 0, panelHeight - dy, scrollDuration);
		invalidate();
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent motionEvent) {
		// While the menu is hidden, touches are consumed without dragging.
		if (!isShowing()) {
			return true;
		}
		return touchHandler.handleTouch(motionEvent);
	}

}
