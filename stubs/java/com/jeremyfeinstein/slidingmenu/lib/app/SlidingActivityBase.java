/* Stand-in for the SlidingMenu library's SlidingActivityBase: what an activity with a sliding menu offers. */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {
    SlidingMenu getSlidingMenu();

    void setBehindContentView(int layoutResId);

    void setBehindContentView(View v);

    void setBehindContentView(View v, ViewGroup.LayoutParams params);

    void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

    void showContent();

    void showMenu();

    void showSecondaryMenu();

    void toggle();
}
