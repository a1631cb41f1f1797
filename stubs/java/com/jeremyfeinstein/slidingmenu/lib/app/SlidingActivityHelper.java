/*
 * Stand-in for the SlidingMenu library's SlidingActivityHelper: a small working replacement. In
 * onPostCreate it takes the activity's content view out of the window's content frame, puts it
 * into a SlidingMenu above the menu view and puts the SlidingMenu in its place.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {
    private final Activity activity;
    private final SlidingMenu slidingMenu;
    private View behindView;
    private View aboveView;
    private ViewGroup.LayoutParams aboveParams;
    private boolean postCreated;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
        this.slidingMenu = new SlidingMenu(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Nothing to prepare: the SlidingMenu is built in the constructor.
    }

    public void onPostCreate(Bundle savedInstanceState) {
        if (behindView == null || aboveView == null) {
            throw new IllegalStateException(
                    "Both setBehindContentView and setContentView must be called in onCreate.");
        }
        postCreated = true;
        wrapContent();
    }

    /** Looks in the menu view, which is outside the window until onPostCreate has run. */
    public View findViewById(int id) {
        if (behindView != null) {
            return behindView.findViewById(id);
        }
        return null;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        behindView = v;
        slidingMenu.setMenu(v, params);
    }

    /** Called after the view has become the activity's content. */
    public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
        aboveView = v;
        aboveParams = params;
        if (postCreated) {
            // A later setContentView replaced the window content, SlidingMenu included.
            wrapContent();
        }
    }

    /** Accepted; in this replacement the action bar always stays in place. */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    /** There is only one menu here, so this shows it. */
    public void showSecondaryMenu() {
        slidingMenu.showMenu();
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    private void wrapContent() {
        if (aboveView.getParent() != null && aboveView.getParent().getParent() == slidingMenu) {
            return; // already wrapped
        }
        ViewGroup frame = (ViewGroup) aboveView.getParent();
        int index = -1;
        if (frame != null) {
            index = frame.indexOfChild(aboveView);
            frame.removeView(aboveView);
        } else {
            frame = (ViewGroup) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        }
        if (slidingMenu.getParent() instanceof ViewGroup) {
            ((ViewGroup) slidingMenu.getParent()).removeView(slidingMenu);
        }
        slidingMenu.setContent(aboveView, aboveParams);
        frame.addView(slidingMenu, index, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
