/*
 * Stand-in for the SlidingMenu library's SlidingMenu view: a small working replacement. It holds a
 * menu view behind the activity's content; showMenu() moves the content aside (or hides it) so the
 * menu shows, showContent() brings the content back. No drag gestures and no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private final FrameLayout behind;
    private final FrameLayout above;
    private boolean menuShowing;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        // The menu is added first, so the content is drawn over it and gets touches first.
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyState();
    }

    /** Puts v behind the content as the menu, replacing any earlier menu view. */
    public void setMenu(View v, ViewGroup.LayoutParams params) {
        detach(v);
        behind.removeAllViews();
        behind.addView(v, orFull(params));
    }

    /** Puts v above the menu as the content, replacing any earlier content view. */
    public void setContent(View v, ViewGroup.LayoutParams params) {
        detach(v);
        above.removeAllViews();
        above.addView(v, orFull(params));
    }

    /**
     * Width in pixels of the strip of content that stays in view at the right while the menu
     * shows; 0 (the default) hides the content altogether.
     */
    public void setBehindOffset(int offsetPx) {
        behindOffset = Math.max(0, offsetPx);
        applyState();
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        applyState();
    }

    public void showContent() {
        menuShowing = false;
        applyState();
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** While the menu shows, a touch on the strip of content left in view closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuShowing && above.getVisibility() == VISIBLE
                && ev.getX() >= above.getTranslationX()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuShowing && above.getVisibility() == VISIBLE
                && ev.getX() >= above.getTranslationX()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyState();
    }

    private void applyState() {
        behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        int width = getWidth();
        if (menuShowing && behindOffset > 0 && width > behindOffset) {
            above.setTranslationX(width - behindOffset);
            above.setVisibility(VISIBLE);
        } else {
            above.setTranslationX(0);
            above.setVisibility(menuShowing ? INVISIBLE : VISIBLE);
        }
    }

    private static ViewGroup.LayoutParams orFull(ViewGroup.LayoutParams params) {
        if (params != null) {
            return params;
        }
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
