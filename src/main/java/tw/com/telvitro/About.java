package tw.com.telvitro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvitro.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import tw.com.telvitro.billing.IabConsumeListener;
import tw.com.telvitro.billing.IabHelper;
import tw.com.telvitro.billing.IabPurchaseListener;
import tw.com.telvitro.security.SignatureCodec;
import tw.com.telvitro.services.ActionService;
import tw.com.telvitro.ui.UiUtils;

/**
 * About screen.
 */
public class About extends SherlockActivity implements View.OnClickListener {
    /**
     * Dialog ids passed to onCreateDialog; each id maps to one error dialog there.
     */
    private static final int DIALOG_CANNOT_CONNECT = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED = 2;
    // The helper object
    IabHelper billingHelper = null;

    /**
     * Linear layout acting as the purchase button.
     */
    LinearLayout btnLikes;

    /**
     * String holding the language setting. Used for detecting whether the user
     * has changed the language setting for this app.
     */
    String language = "";

    /**
     * Implementation of the {@link IabPurchaseListener} interface.
     */
    IabPurchaseListener purchaseListener = new AboutPurchaseListener(this);

    /**
     * Implementation of the {@link IabConsumeListener} interface.
     */
    IabConsumeListener consumeListener = new AboutBillingCallback(this);

    // We use this to send emails and open links.
    private ActionService externalActions;


    /**
     * Builds an error dialog that's shown to the user when an error occurs.
     *
     * @param titleId the title's ID.
     * @param messageId the message's ID.
     * @return an {@link android.app.AlertDialog}
     */
    private Dialog buildErrorDialog(final int titleId, final int messageId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning).setMessage(messageId)
                .setCancelable(false).setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }

    /**
     * Sets up the billing process.
     */
    private void setupBilling() {
        // Create the helper, passing it our context and the decoded key
        billingHelper = new IabHelper(this,
                SignatureCodec.decodePayload(SignatureCodec.buildKey()));

        // Debug logging stays off, so the helper writes no billing debug output.
        billingHelper.enableDebugLogging(false);

        // Billing only starts when the app isn't purchased, so billingHelper stays null for
        // buyers.
        billingHelper.startSetup(new AboutVisibilityListener(this));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(final View widget) {
        switch (widget.getId()) {

            // Product index 2 is the third products entry. 20001 is the request code that comes
            // back through onActivityResult and the helper.
            case R.id.btn_likes:
                // Launches the purchase flow for the third product.
                billingHelper.launchPurchaseFlow(this, PurchaseActivity.products[2]._id,
                        20001, purchaseListener, PurchaseActivity.products[2]._payload);
                break;

            default:
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any locale it sets is already in place
        // when the layout is inflated.
        UiUtils.applyLanguage(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Kept so onResume can compare it with the current setting. It is empty when the setting
        // was never saved.
        language = prefs.getString("settings_multi_language", "");

        String aboutVersion = "";

        ActionBar actionBar = getSupportActionBar();
        UiUtils.setupActionBar(this, actionBar, R.string.menu_about, false);

        externalActions = new ActionService(this);

        btnLikes = (LinearLayout) findViewById(R.id.btn_likes);
        btnLikes.setOnClickListener(this);
        // The button starts hidden. When billing is skipped below, nothing in this class shows it
        // again.
        btnLikes.setVisibility(View.GONE);

        /**
         * Set up billing only if the app isn't already purchased.
         */
        if (!TelviTroApplication.getInstance().isPurchased()) {
            setupBilling();
        }

        String versionName = "";

        try {
            versionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // We'll have an empty version name.
        }
        // With an empty version name this reads "TelviTro v ", and for the China edition
        // "TelviTro v c".
        aboutVersion = "TelviTro v " + versionName;

        if (TelviTroApplication.getInstance().isChinaEdition()) {
            aboutVersion += "c";
        }

        TextView txtAboutV = (TextView) this.findViewById(R.id.aboutversion);
        txtAboutV.setText(aboutVersion);
    }


    @Override
    protected Dialog onCreateDialog(final int id) {
        // An id other than the two constants returns null.
        Dialog dialog = null;
        switch (id) {
        case DIALOG_CANNOT_CONNECT:
            dialog = buildErrorDialog(R.string.cannot_connect_title,
                    R.string.cannot_connect_message);
            break;
        case DIALOG_BILLING_NOT_SUPPORTED:
            dialog = buildErrorDialog(R.string.billing_not_supported_title,
                    R.string.billing_not_supported_message);
            break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        /**
         * The China edition has its own menu.
         */

        if (TelviTroApplication.getInstance().isChinaEdition()) {
            getSupportMenuInflater().inflate(R.menu.about_cn, menu);

        } else {
            getSupportMenuInflater().inflate(R.menu.about, menu);

        }
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onDestroy() {
        // dispose() can throw IllegalArgumentException. It is only logged so teardown still
        // finishes, and the field is cleared either way.
        super.onDestroy();
        if (billingHelper != null)
            try {
                billingHelper.dispose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            }
        billingHelper = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        case R.id.about_feedbk:
            // Stays empty if the package lookup fails, the same way as in onCreate.
            String feedbackVersion = "";

            try {

                feedbackVersion = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // We'll have an empty version name.
            }
            // The two leading line separators leave blank space at the top for the user's own
            // message. The version, device model, Android release, kernel version and package name
            // follow it.
            StringBuffer content = new StringBuffer()
                    .append(System.getProperty("line.separator"))
                    .append(System.getProperty("line.separator"))
                    .append("TelviTro v ").append(feedbackVersion)
                    .append(System.getProperty("line.separator")).append(Build.MODEL + ", Android ").append(Build.VERSION.RELEASE)
                    .append(System.getProperty("line.separator"))
                    .append("OS Version:").append(System.getProperty("os.version"))
                    .append(System.getProperty("line.separator"))
                    .append("Package Name:").append(TelviTroApplication.getInstance().getPackageName());
            externalActions.sendEmail("service@vendor.example",
                    "TelviTro for Android Feedback", content.toString());
            break;
        case R.id.about_twitter:
            externalActions.openUrl("http://www.twitter.com/ExampleVendor");
            break;
        case R.id.about_weibo:
            externalActions.openUrl("http://weibo.com/ExampleVendor");
            break;
        case R.id.about_fb:
            externalActions.openUrl("http://www.facebook.com/ExampleVendor");
            break;
        }
        // Handled items except home still reach the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The language check runs before super.onResume, so a restart can happen before the screen
        // resumes.
        UiUtils.restartIfLanguageChanged(this, language);

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Started here and ended in onStop, so each visible period is one session.
        UiUtils.startFlurrySession(this);

    }


    @Override
    protected void onStop() {
        super.onStop();

        UiUtils.endFlurrySession(this);

    }
}
