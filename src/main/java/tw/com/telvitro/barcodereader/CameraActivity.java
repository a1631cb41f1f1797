/*
 * Hosts the camera screen with a sliding menu that sends the user to other screens. onCreate
 * builds the SlideMenuLayout and, when the layout has a fragment container, adds the menu fragment
 * and the camera fragment under the tags "mainmenu" and "camera", reusing any the fragment manager
 * already holds. Menu choices that switch mode record the mode in currentMode, write it to shared
 * preferences via saveMode, then finish this activity and open TelviTro. onPause writes the same
 * key again, and the language read in onCreate is handed to UiUtils.restartIfLanguageChanged on
 * every resume.
 */
package tw.com.telvitro.barcodereader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import tw.com.telvitro.FeaturedAppsFragment;
import tw.com.telvitro.ProfileTab;
import tw.com.telvitro.PurchaseRestorer;
import tw.com.telvitro.PurchaseStateListener;
import tw.com.telvitro.TelviTro;
import tw.com.telvitro.Settings;
import tw.com.telvitro.slidingmenu.CameraMenuFragment;
import tw.com.telvitro.ui.UiUtils;

public class CameraActivity extends SherlockFragmentActivity implements OnCameraMenuIconListener, PurchaseStateListener, tw.com.telvitro.slidingmenu.CameraMenuListener {

    /**
     * Language preference as read at creation; it is static, so every instance of this class
     * shares the same value.
     */
    public static String language = "";
    private CameraMenuFragment slidingMenu;
    private SlideMenuLayout cameraMenu;
    private PurchaseRestorer resources;
    /**
     * Mode name stored under "settings_current_fragment"; it starts as "camera" and changes only
     * in onMenuItemSelected.
     */
    private String currentMode = "camera";

    /**
     * commit() writes synchronously, so the value is already stored when finish() and the next
     * activity start run after each call in onMenuItemSelected.
     */
    private void saveMode() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("settings_current_fragment", currentMode);
        editor.commit();
    }

    /**
     * Expects the fragment added under the tag "camera" in onCreate to be present.
     */
    private void showViewfinder() {
        ((CameraFragment) getSupportFragmentManager().findFragmentByTag("camera")).setViewfinderVisible(true);
    }

    @Override
    public final void onPurchaseStateChanged() {
        // slidingMenu is assigned only when onCreate found no "mainmenu" fragment, so it can be
        // null after a restore; the update is then skipped.
        if (slidingMenu != null) {
            slidingMenu.updateFeatureAppVisibility();
        }
    }

    @Override
    public final void onMenuItemSelected(int id) {
        switch (id) {
        case R.id.btn_camera:
            cameraMenu.hide();
            break;
        case R.id.btn_photo:
            // Saves the mode before finishing, so it is stored before TelviTro opens.
            currentMode = "photo";
            saveMode();
            // Zero transitions before and after finish(), together with flag 65536
            // (Intent.FLAG_ACTIVITY_NO_ANIMATION) on both intents, switch to TelviTro without
            // animation.
            overridePendingTransition(0, 0);
            getIntent().addFlags(65536);
            finish();
            overridePendingTransition(0, 0);
            Intent intent1 = new Intent("android.intent.action.VIEW");
            intent1.setClassName(getPackageName(), TelviTro.class.getName());
            intent1.addFlags(65536);
            startActivity(intent1);
            break;
        case R.id.btn_url:
            // The "webpage", "keyin" and "create" modes use the same save, finish, open order as
            // "photo", but through UiUtils.openActivity and without the animation flags.
            currentMode = "webpage";
            saveMode();
            finish();
            UiUtils.openActivity(this, TelviTro.class.getName());
            break;
        case R.id.btn_keyin:
            currentMode = "keyin";
            saveMode();
            finish();
            UiUtils.openActivity(this, TelviTro.class.getName());
            break;
        case R.id.btn_profile:
            // Profile, featured apps and settings open on top of this activity without finishing
            // it or changing currentMode; the menu is hidden first.
            cameraMenu.hide();
            UiUtils.openActivity(this, ProfileTab.class.getName());
            break;
        case R.id.btn_feature_app:
            cameraMenu.hide();
            UiUtils.openActivity(this, FeaturedAppsFragment.class.getName());
            break;
        case R.id.btn_create_qr:
            currentMode = "create";
            saveMode();
            finish();
            UiUtils.openActivity(this, TelviTro.class.getName());
            break;
        case R.id.btn_setting:
            cameraMenu.hide();
            UiUtils.openActivity(this, Settings.class.getName());
            break;
        default:
            break;
        }
    }

    @Override
    public final void onCameraMenuIconClicked(int iconId) {
        switch (iconId) {
        case R.id.rbar_more:
            // The "more" icon and the hardware menu key both lead to showViewfinder.
            showViewfinder();
            break;
        case R.id.btn_logo:
        case R.id.btn_homeup:
            cameraMenu.show();
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press opens the menu; only a back press while the menu is showing reaches
        // the default handling.
        if (!cameraMenu.isShowing()) {
            cameraMenu.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Theme, window flag 1024 (WindowManager.LayoutParams.FLAG_FULLSCREEN) and language are
        // applied before super.onCreate and setContentView, so the layout is inflated with them.
        setTheme(R.style.Theme_Sherlock_Light_NoActionBar);
        getWindow().addFlags(1024);
        getWindow().setWindowAnimations(0);
        UiUtils.applyLanguage(this, false);
        super.onCreate(bundle);
        setContentView(R.layout.main);

        language = PreferenceManager.getDefaultSharedPreferences(this).getString("settings_multi_language", "");
        cameraMenu = new SlideMenuLayout(this);
        // Fragments are added only when the layout has a fragment_container; the tag lookups keep
        // fragments that are already attached from being added twice.
        if (findViewById(R.id.fragment_container) != null) {
            cameraMenu.inflateMenuFrame(R.layout.menu_frame);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag("mainmenu") == null) {
                slidingMenu = new CameraMenuFragment();
                transaction.replace(R.id.menu_frame, slidingMenu, "mainmenu");
            }
            if (fragmentManager.findFragmentByTag("camera") == null) {
                transaction.replace(R.id.fragment_container, new CameraFragment(), "camera");
            }
            transaction.commit();
        }
        // The PurchaseRestorer created here is released in onDestroy.
        resources = new PurchaseRestorer(this);
    }

    @Override
    protected void onDestroy() {
        resources.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            showViewfinder();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Saves currentMode on every pause, so leaving without a menu choice stores "camera" or
        // the last mode set.
        saveMode();
        super.onPause();
    }

    @Override
    protected void onResume() {
        UiUtils.restartIfLanguageChanged(this, language);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        UiUtils.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UiUtils.endFlurrySession(this);
    }
}
