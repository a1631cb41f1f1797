/*
 * Static helpers shared by the activities: account and purchase checks, network queries, intent
 * launching, action bar and icon setup, locale switching, analytics sessions, ad banners, starting
 * and stopping sync, and small text, time, stream and bitmap utilities. Banners arrive by two
 * paths: loadAdBanner builds one directly on the calling thread, while loadAdAsync goes through
 * AdLoadTask, which posts AdLoadRunnable back to the UI thread. Both paths skip ads when
 * isPurchased is true and both build the view with createAdView. startSyncIfAllowed stores the
 * sync intent it starts on the application object, and stopPendingSync reads that same intent back
 * to stop the service.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telvitro.R;

import com.actionbarsherlock.app.ActionBar;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import tw.com.telvitro.ActivityHelper;
import tw.com.telvitro.IntentActions;
import tw.com.telvitro.ProfileTab;
import tw.com.telvitro.PurchaseActivity;
import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.storage.SessionStore;
import tw.com.telvitro.sync.SyncManager2;

public final class UiUtils
{
    
    /**
     * Returns the first seven characters of ds; input shorter than seven characters throws
     * StringIndexOutOfBoundsException.
     */
    private static String yearMonthPrefix(String ds, SimpleDateFormat currentFormat, SimpleDateFormat sqliteFormat)
    {
        return ds.substring(0, 7);
    }
    
    /**
     * Logged in means the application's account id is anything other than the empty string.
     */
    public static boolean isLoggedIn()
    {
        boolean result = true;
        if (TelviTroApplication.getInstance().getAccountId().equals(""))
        {
            result = false;
        }
        return result;
    }
    
    /**
     * Purchased when the stored user properties contain the id of either of the first two entries
     * of PurchaseActivity.products; entries beyond index 1 are not checked.
     */
    public static boolean isPurchased(Context activity)
    {
        boolean result = false;
        Map loadUserProperties = SessionStore.loadUserProperties(activity);
        if (loadUserProperties.containsKey(PurchaseActivity.products[0]._id) || loadUserProperties.containsKey(PurchaseActivity.products[1]._id))
        {
            result = true;
        }
        return result;
    }
    
    /**
     * Returns true at the first network in the CONNECTED state; a missing connectivity service or
     * a null network array gives false.
     */
    public static boolean isNetworkConnected(Activity activity)
    {
        boolean result = false;
        ConnectivityManager connect = (ConnectivityManager) activity.getApplicationContext().getSystemService(Activity.CONNECTIVITY_SERVICE);
        if (connect != null)
        {
            NetworkInfo info[] = connect.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * True when any network whose type name equals "WIFI" in any case reports connected. The loop
     * does not stop at a match, but the result only moves from false to true.
     */
    public static boolean isWifiConnected(Activity activity)
    {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        for (NetworkInfo networkInfo : connectivity.getAllNetworkInfo())
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (networkInfo.isConnected())
                    result = true;
        return result;
    }
    
    /**
     * Exact string comparison against the legacy SDK field, so the argument must be written the
     * way that field reports the API level, for example "8".
     */
    private static boolean isSdkVersion(String version)
    {
        return Build.VERSION.SDK.equals(version);
    }
    
    /**
     * Exact, case-sensitive match of Build.MODEL against the six listed strings; a differently
     * cased name gives false.
     */
    private static boolean isBlacklistedModel()
    {
        boolean result = false;
        String modelBlacklist[] = {
                "HTC Magic", "HTC Hero", "HTC Sapphire", "msm7225_adq", "msm7627_surf", "F11"
        };
        for (int i = 0; i < modelBlacklist.length; i++)
        {
            if (Build.MODEL.equals(modelBlacklist[i]))
            {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * Launches a class in this app's own package by explicit name with the VIEW action, after
     * copying the bundle's entries into the intent; className must be fully qualified.
     */
    public static void openActivityWithExtras(Activity activity, String className, Bundle extras)
    {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        viewIntent.setClassName(activity.getPackageName(), className);
        viewIntent.putExtras(extras);
        activity.startActivity(viewIntent);
    }
    
    /**
     * Same launch as openActivityWithExtras, without extras.
     */
    public static void openActivity(Activity activity, String className)
    {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        viewIntent.setClassName(activity.getPackageName(), className);
        activity.startActivity(viewIntent);
    }
    
    /**
     * Same launch as openActivity, started from any Context.
     */
    private static void openActivityFromContext(Context context, String className)
    {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        viewIntent.setClassName(context.getPackageName(), className);
        context.startActivity(viewIntent);
    }
    
    private static String getStringResource(Activity activity, int id)
    {
        return activity.getResources().getString(id);
    }
    
    /**
     * Any failure in the lookup, for example a component that is not installed, yields null
     * instead of an exception.
     */
    private static Drawable getActivityIcon2(Activity activity, String packageName, String name)
    {
        Drawable icon = null;
        try
        {
            icon = activity.getPackageManager().getActivityIcon(new ComponentName(packageName, name));
        }
        catch (Exception exception)
        {
        }
        return icon;
    }
    
    /**
     * Converts 64 dp to pixels and rounds half up: at density 1.5, 64 * 1.5 + 0.5 = 96.5, which
     * truncates to 96.
     */
    private static int getActionBarHeight(Activity activity)
    {
        float scale = activity.getResources().getDisplayMetrics().density;
        int actionBarHeight = 64;
        actionBarHeight = (int) (actionBarHeight * scale + 0.5F);
        return actionBarHeight;
    }
    
    /**
     * 80 dp in pixels with the same rounding, so density 2.0 gives 160.
     */
    private static int getSize80Dp(Activity activity)
    {
        int size80 = 80;
        float scale = activity.getResources().getDisplayMetrics().density;
        size80 = (int) (size80 * scale + 0.5F);
        return size80;
    }
    
    /**
     * 64 dp in pixels, the same arithmetic as getActionBarHeight.
     */
    private static int getIconSize(Activity activity)
    {
        int iconSize = 64;
        float scale = activity.getResources().getDisplayMetrics().density;
        iconSize = (int) (iconSize * scale + 0.5F);
        return iconSize;
    }
    
    /**
     * Builds a wrap-content image button that shows the icon scaled to fit. With baseActionBar it
     * also gets the action-bar background and 20 dp horizontal and 8 dp vertical padding.
     */
    public static View createIconButton(Activity activity, Drawable icon, boolean baseActionBar)
    {
        ImageButton iconButton = new ImageButton(activity);
        iconButton.setBackgroundColor(Color.TRANSPARENT);
        iconButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (baseActionBar)
        {
            // Replaces the transparent background colour set just above.
            iconButton.setBackgroundResource(R.drawable.ab_main);
            float scale = activity.getResources().getDisplayMetrics().density;
            int vPadding = 8;
            // At density 1.5 this gives 8 * 1.5 + 0.5 = 12.5 → 12 px vertically, and 20 * 1.5 +
            // 0.5 = 30.5 → 30 px horizontally.
            vPadding = (int) ((float) vPadding * scale + 0.5F);
            int hPadding = 20;
            hPadding = (int) ((float) hPadding * scale + 0.5F);
            iconButton.setPadding(hPadding, vPadding, hPadding, vPadding);
        }
        iconButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconButton.setImageDrawable(icon);
        return iconButton;
    }
    
    /**
     * Below API 14 the bar and the split bar get explicit drawables. A title id of 0 leaves the
     * current title alone. needUp chooses between the up affordance and a plain clickable home
     * button.
     */
    public static void setupActionBar(Activity activity,
            ActionBar actionBar,
            int titleResId,
            boolean needUp)
    {
        if (Build.VERSION.SDK_INT < 14)
        {
            actionBar.setBackgroundDrawable(activity.getResources()
                    .getDrawable(R.drawable.ab_bg_black));
            actionBar.setSplitBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.bgsplitactionbar));
        }
        if (titleResId != 0)
        {
            actionBar.setTitle(titleResId);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        if (needUp)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else
        {
            actionBar.setHomeButtonEnabled(true);
        }
    }
    
    /**
     * Takes the language from the "settings_multi_language" preference. When that is empty and
     * force is set, it falls back to the application's language, with "zh" mapped to "tw". "tw"
     * and "cn" become the Taiwan and China locales and any other code is used as a bare language.
     * An empty result leaves the configuration untouched.
     */
    public static void applyLanguage(Context context, boolean force)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String type = prefs.getString("settings_multi_language", "");
        if (force && type.equals(""))
        {
            type = TelviTroApplication.getInstance().getLanguage();
            if (type.equals("zh"))
            {
                type = "tw";
            }
        }
        if (!type.equals(""))
        {
            Locale locale = new Locale(type);
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            // trim() is applied only in these comparisons; the bare Locale above is built from the
            // untrimmed code.
            if (type.trim().equals("tw"))
            {
                config.locale = Locale.TAIWAN;
            }
            else if (type.trim().equals("cn"))
            {
                config.locale = Locale.CHINA;
            }
            else
            {
                config.locale = locale;
            }
            // Only resources looked up after this call see the new locale.
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
    
    /**
     * Starts a Flurry session with the key chosen by isAlternateBuild, then starts EasyTracker for
     * the activity; endFlurrySession stops both in the same order.
     */
    public static void startFlurrySession(Activity activity)
    {
        if (TelviTroApplication.getInstance().isAlternateBuild())
        {
            FlurryAgent.onStartSession(activity, "FLURRY_API_KEY_ALTERNATE");
        }
        else
        {
            FlurryAgent.onStartSession(activity, "FLURRY_API_KEY_DEFAULT");
        }
        EasyTracker.getInstance().activityStart(activity);
    }
    
    public static void endFlurrySession(Activity activity)
    {
        FlurryAgent.onEndSession(activity);
        EasyTracker.getInstance().activityStop(activity);
    }
    
    /**
     * Queries every launcher activity on the device and returns true if any class name contains
     * the given text as a substring, so a short name may match several classes. An empty list
     * gives false.
     */
    private static boolean isLauncherActivityPresent(Activity activity, String activityShortName)
    {
        boolean launchable = false;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> launchers = pm.queryIntentActivities(intent, 0);
        for (int i = 0; i < launchers.size(); i++)
        {
            ResolveInfo launcher = launchers.get(i);
            if (launcher.activityInfo.name.contains(activityShortName))
            {
                launchable = true;
                break;
            }
            else
            {
                launchable = false;
            }
        }
        return launchable;
    }
    
    /**
     * Copies in 1 KB chunks until end of stream. Any exception ends the copy and is rethrown as a
     * RuntimeException, and neither stream is closed here.
     */
    public static void copyStream(InputStream input, OutputStream output)
    {
        try
        {
            byte[] buffer = new byte[1024];
            int read = 0;
            // read returns -1 only at end of stream; a read of 0 bytes writes nothing and the loop
            // goes on.
            while ((read = input.read(buffer, 0, buffer.length)) != -1)
            {
                output.write(buffer, 0, read);
            }
        }
        catch (Exception exception)
        {
            throw new RuntimeException(exception);
        }
    }
    
    /**
     * Adds the extra only when the value is neither null nor empty, so a receiver finds the key
     * absent rather than blank.
     */
    public static void putNonEmptyExtra(Intent intent, String key, String value)
    {
        if (value != null)
        {
            if (value.length() > 0)
            {
                intent.putExtra(key, value);
            }
        }
    }
    
    /**
     * Formats the current instant in UTC. SimpleDateFormat counts only milliseconds, so SSSSSS
     * zero-pads them to six digits, for example 45 ms becomes "000045".
     */
    public static String currentUtcTimestamp()
    {
        SimpleDateFormat ds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
        ds.setTimeZone(TimeZone.getTimeZone("UTC"));
        return ds.format(new Date());
    }
    
    /**
     * Parses the same UTC pattern and reformats without the fraction. ds2 has no zone set, so the
     * result is in the device's default time zone. Output from currentUtcTimestamp parses back
     * correctly, and unparseable input returns the empty string.
     */
    public static String formatTimestamp(String timestamp)
    {
        SimpleDateFormat ds1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
        ds1.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date value;
        String strDate = "";
        try
        {
            value = ds1.parse(timestamp);
            SimpleDateFormat ds2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            strDate = ds2.format(value);
        }
        catch (Exception e)
        {
        }
        return strDate;
    }
    
    /**
     * Drops every carriage return and replaces each newline with the platform line separator, so
     * a, CR, LF, b becomes a, separator, b; null passes through unchanged.
     */
    public static String normalizeLineEndings(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuffer messageStringBuffer = new StringBuffer();
        char[] charArray = value.toCharArray();
        for (int i = 0; i < charArray.length; i++)
        {
            if (charArray[i] == '\r')
            {
                continue;
            }
            else if (charArray[i] == '\n')
            {
                messageStringBuffer.append(System.getProperty("line.separator"));
            }
            else
            {
                messageStringBuffer.append(charArray[i]);
            }
        }
        value = messageStringBuffer.toString();
        return value;
    }
    
    /**
     * Reads the device id from the telephony system service.
     */
    private static String getDeviceId2(Context context)
    {
        TelephonyManager deviceInfo = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return deviceInfo.getDeviceId();
    }
    
    /**
     * Runs on the calling thread, which must be the UI thread because it changes views. Old
     * children are cleared in both branches, so a purchased user ends with an empty area and
     * repeated calls do not stack banners. The cast requires helper to be an Activity.
     */
    public static void loadAdBanner(ActivityHelper helper)
    {
        LinearLayout layout = (LinearLayout) helper.findViewById(R.id.admobarea);
        if (isPurchased((Activity) helper))
        {
            layout.removeAllViews();
        }
        else
        {
            layout.removeAllViews();
            AdView adView = createAdView(helper);
            layout.addView(adView);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest();
            adView.loadAd(adRequest);
        }
    }
    
    /**
     * Returns a new ARGB_8888 bitmap with 12-pixel corner radii and leaves the source bitmap
     * unchanged; null returns null.
     */
    public static Bitmap roundCorners(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cornersCanvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectf = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so the cut-off corners stay see-through.
        cornersCanvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // Draws the opaque mask for the SRC_IN pass below; only the mask's alpha decides which
        // pixels survive.
        cornersCanvas.drawRoundRect(rectf, 12f, 12f, paint);
        // Keep only the part of the bitmap that lies inside the rounded rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        cornersCanvas.drawBitmap(bitmap, rect, rect, paint);
        return roundedBitmap;
    }
    
    /**
     * Creates a smart-banner AdView with helper as its ad listener, so helper must be an Activity.
     * Callers add the view to a layout and then call loadAd.
     */
    static final AdView createAdView(ActivityHelper helper)
    {
        AdView adView = new AdView((Activity) helper, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        adView.setVisibility(View.VISIBLE);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setAdListener(helper);
        return adView;
    }
    
    /**
     * Uses the same purchase check as loadAdBanner but defers the view work through AdLoadTask and
     * AdLoadRunnable. That path does not remove earlier children, so each call adds another
     * banner.
     */
    public static void loadAdAsync(ActivityHelper helper)
    {
        if (!isPurchased((Activity) helper))
        {
            AdLoadTask task = new AdLoadTask(helper);
            // execute() must be called from the UI thread, and an AsyncTask instance can run only
            // once.
            task.execute();
        }
    }
    
    /**
     * Sends the user to ProfileTab with Login_FromHistory instead of syncing when there is no
     * account id. Otherwise it writes sync state 1, ignoring failures, and stores the prepared
     * sync intent on the application before starting the service. stopPendingSync later uses that
     * stored intent.
     */
    public static void startSyncIfAllowed(Activity activity)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean wifiTransfer = prefs.getBoolean("WIFI_TRANSFER", false);
        boolean onWifi = isWifiConnected(activity);
        // The only combination that skips everything is WIFI_TRANSFER on while Wi-Fi is not
        // connected.
        if ((!wifiTransfer) || (wifiTransfer && onWifi))
        {
            if (TelviTroApplication.getInstance().getAccountId().equals(""))
            {
                Intent historyIntent = new Intent(activity, ProfileTab.class);
                historyIntent.putExtra("Login_FromHistory", true);
                activity.startActivity(historyIntent);
            }
            else
            {
                ContentResolver cr = activity.getContentResolver();
                try
                {
                    SyncManager2.setSyncState(1, cr);
                }
                catch (Exception e)
                {
                }
                Intent syncIntent2 = new Intent(IntentActions.ACTION_SYNC);
                TelviTroApplication.getInstance().prepareIntent(syncIntent2);
                TelviTroApplication.getInstance().setSyncIntent(syncIntent2);
                activity.startService(syncIntent2);
            }
        }
    }
    
    /**
     * Compares the stored language preference with the value the caller saved earlier. If they
     * differ, it finishes the activity and restarts it from its own intent without animation; an
     * unchanged value does nothing.
     */
    public static void restartIfLanguageChanged(Activity activity, String oldLanguage)
    {
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String newlanguage = prefs.getString("settings_multi_language", "");
        if (!newlanguage.equals(oldLanguage))
        {
            Intent i = activity.getIntent();
            // The overrides around both finish and startActivity suppress the exit and the entry
            // animations.
            activity.overridePendingTransition(0, 0);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(i);
        }
    }
    
    /**
     * Produces Export_ plus the local time as yyyyMMdd_HHmmss plus the extension from the
     * "export_filename" preference, which defaults to csv.
     */
    private static String buildExportFileName(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String fileformat = prefs.getString("export_filename", "csv");
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String getDate = mdformat.format(new Date());
        String fileName = "Export_" + getDate + "." + fileformat;
        return fileName;
    }
    
    /**
     * Acts only when startSyncIfAllowed has stored a sync intent. It writes sync state 5, ignoring
     * failures, and then stops that service; the stored intent itself is left in place.
     */
    private static void stopPendingSync(Activity activity)
    {
        Intent pending = TelviTroApplication.getInstance().getSyncIntent();
        if (pending != null)
        {
            ContentResolver cr = activity.getContentResolver();
            try
            {
                SyncManager2.setSyncState(5, cr);
            }
            catch (Exception e)
            {
            }
            activity.stopService(pending);
        }
    }
    
    /**
     * False for null or empty text. Otherwise it returns TextUtils.isGraphic, which needs at least
     * one printable non-space character, so text made only of spaces gives false.
     */
    public static boolean isPrintableText(String value)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(value))
        {
            result = TextUtils.isGraphic(value);
        }
        return result;
    }
    
}
