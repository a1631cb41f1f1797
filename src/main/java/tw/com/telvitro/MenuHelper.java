/*
 * Builds and handles the app's menu entries: purchase or support, rate me, settings and about.
 * addMenuItems adds them with increasing order numbers and leaves out purchase and rate-me
 * according to TelviTroApplication flags. onMenuItemSelected routes a chosen id to its activity or
 * to the rating dialog. updateItemBadges applies the same flags to an already built list of
 * MenuItemHolder views.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.view.View;

import cn.telvitro.R;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import tw.com.telvitro.barcodereader.MenuItemHolder;
import tw.com.telvitro.barcodereader.RotateTextView;
import tw.com.telvitro.ui.AppRater;
import tw.com.telvitro.ui.UiUtils;

public final class MenuHelper {

    /**
     * featureId is the menu item id; ids other than the four listed cases do nothing.
     */
    public static void onMenuItemSelected(int featureId, Activity activity) {
        switch (featureId) {
            case R.id.btn_about:
            	UiUtils.openActivity(activity, About.class.getName());
                break;
            case R.id.btn_settings:
                UiUtils.openActivity(activity, Settings.class.getName());
                break;
            case R.id.btn_purchase:

                UiUtils.openActivity(activity,
                        PurchaseActivity.class.getName());
                break;
            case R.id.btn_rateme:
                // Gives the tracker a context before sending the "RateMe" screen view, then shows
                // AppRater's feedback dialog.
                EasyTracker.getInstance().setContext(activity);
                EasyTracker.getTracker().sendView("RateMe");
                AppRater.showFeedbackDialog(activity, null, activity);
                break;

        }
    }

    /**
     * Walks every holder; only purchase and rate-me holders change, and others are left as they
     * are.
     */
    private static void updateItemBadges(Activity activity, List<MenuItemHolder> itemHolders) {
        for (int i = 0; i < itemHolders.size(); i++) {
            MenuItemHolder h = itemHolders.get(i);
            switch (h.itemId) {

                case R.id.btn_purchase:
                    // A hidden purchase entry is removed from the layout; otherwise, once the app
                    // is purchased, its label becomes prod_support, matching addMenuItems.
                    if (TelviTroApplication.getInstance().isPurchaseHidden()) {
                        h.itemView.setVisibility(View.GONE);
                    } else {
                        RotateTextView t = h.textView;
                        if (t != null && UiUtils.isPurchased(activity)) {
                            t.setText(R.string.prod_support);
                        }
                    }
                    break;

                case R.id.btn_rateme:
                    // Shown only when not hidden and enabled, the same test that addMenuItems
                    // uses.
                    if (TelviTroApplication.getInstance().isRateMeHidden()) {
                        h.itemView.setVisibility(View.GONE);
                    } else if (TelviTroApplication.getInstance().isRateMeEnabled()) {
                        h.itemView.setVisibility(View.VISIBLE);
                    } else {
                        h.itemView.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    }

    public static void addMenuItems(Menu menu, Activity activity) {
        // Orders count up from 20 as items are added; for example, with both optional items shown
        // they get 20 and 21, settings 22 and about 23, and with both left out settings is 20 and
        // about 21.
        int menuOrder = 20;

        if (!TelviTroApplication.getInstance().isPurchaseHidden()) {
            MenuItem support;
            if (UiUtils.isPurchased(activity)) {
                support = menu.add(Menu.NONE, R.id.btn_purchase, menuOrder++, R.string.prod_support);
            } else {
                support = menu.add(Menu.NONE, R.id.btn_purchase, menuOrder++, R.string.menu_purchase);
            }
            support.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }


        if (!TelviTroApplication.getInstance().isRateMeHidden() && TelviTroApplication.getInstance().isRateMeEnabled()) {
            MenuItem item;
            item = menu.add(Menu.NONE, R.id.btn_rateme, menuOrder++, R.string.menu_rateme);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        menu.add(Menu.NONE, R.id.btn_settings, menuOrder++, R.string.menu_settings).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        menu.add(Menu.NONE, R.id.btn_about, menuOrder++, R.string.menu_about).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);




    }

}
