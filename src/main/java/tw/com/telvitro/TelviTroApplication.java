package tw.com.telvitro;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.storage.SessionStore;
import tw.com.telvitro.ui.UiUtils;

/**
 * Application state shared by every screen: the logged-in account (restored at start from
 * SessionStore), the edition flags, the history limits and the running sync.
 */
public class TelviTroApplication extends Application {
    private static TelviTroApplication instance;

    private String accountId = "";
    private String accountName = "";
    private String identity = "";
    private String apiServer = "";
    private String discount = "";
    private int maxHistoryCount = TelviTroContract.MAX_HISTORY_COUNT;
    private Intent syncIntent;
    private Object invoiceListener;
    private boolean historySaved;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SessionStore.verifyAccount(this);
    }

    public static TelviTroApplication getInstance() {
        return instance;
    }

    public static TelviTroApplication instance() {
        return instance;
    }

    /**
     * Makes a service intent explicit: services can only be started by package from API 21 on.
     */
    public void prepareIntent(Intent intent) {
        intent.setPackage(getPackageName());
    }

    /**
     * Stores what a successful login reply carries. An unreadable count keeps the default limit.
     */
    public void saveLoginInfo(String accountType, String name, String identity, String apiServer,
            String barcodeMaxCount) {
        this.accountId = accountType;
        this.accountName = name;
        this.identity = identity;
        this.apiServer = apiServer;
        try {
            maxHistoryCount = Integer.parseInt(barcodeMaxCount.trim());
        } catch (NumberFormatException e) {
            maxHistoryCount = TelviTroContract.MAX_HISTORY_COUNT;
        }
    }

    public void clearAccount() {
        accountId = "";
        accountName = "";
        identity = "";
        apiServer = "";
        discount = "";
        maxHistoryCount = TelviTroContract.MAX_HISTORY_COUNT;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getIdentity() {
        return identity;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getMaxHistoryCount() {
        return maxHistoryCount;
    }

    public int getHistoryLimit() {
        return maxHistoryCount;
    }

    public String getUserAgent() {
        return "TelviTro/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + ")";
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public boolean isAutoFocusSupported() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    public boolean isPurchased() {
        return UiUtils.isPurchased(this);
    }

    public boolean isPaidVersion() {
        return false;
    }

    public boolean isChinaEdition() {
        return false;
    }

    public boolean isAlternateBuild() {
        return false;
    }

    public boolean isProfileHidden() {
        return false;
    }

    public boolean isPurchaseHidden() {
        return false;
    }

    public boolean isRateMeHidden() {
        return false;
    }

    public boolean isRateMeEnabled() {
        return true;
    }

    public boolean isRatingEnabled() {
        return isRateMeEnabled();
    }

    public boolean isWebPreviewDisabled() {
        return false;
    }

    public boolean isSyncDisabled() {
        return false;
    }

    /**
     * The intent of the running sync service, or null when no sync runs.
     */
    public Intent getSyncIntent() {
        return syncIntent;
    }

    public Intent getSyncServiceIntent() {
        return syncIntent;
    }

    public Object getSyncTask() {
        return syncIntent;
    }

    public void setSyncIntent(Intent intent) {
        syncIntent = intent;
    }

    public void setInvoiceListener(Object listener) {
        invoiceListener = listener;
    }

    /**
     * True once the current scan has been written to the history.
     */
    public boolean isHistorySaved() {
        return historySaved;
    }

    public void setHistorySaved(boolean saved) {
        historySaved = saved;
    }
}
