/*
 * Launch activity that does startup work and then hands off to another screen. When the user has
 * agreed, it broadcasts a widget refresh and starts the service, unless Wi-Fi-only transfer is set
 * with no Wi-Fi connection. For a logged-in user it starts a sync when no last sync time is stored
 * or the last one is at least a day old. It then opens either CameraActivity or TelviTro without
 * transition animations.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tw.com.telvitro.barcodereader.CameraActivity;
import tw.com.telvitro.sync.SyncManager2;
import tw.com.telvitro.ui.UiUtils;

public class Splash extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    SharedPreferences prefs = getSharedPreferences("GUIProfile", 0);
    // The default "f" skips the broadcast and service start until isAgree is stored as "t".
    String isAgree = prefs.getString("isAgree", "f");
    if (isAgree.equals("t")){
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
      boolean wifiSync = settings.getBoolean("WIFI_TRANSFER", false);
      boolean isWifiConnected = UiUtils.isWifiConnected(this);
      // The condition reduces to: Wi-Fi-only transfer is off, or a Wi-Fi connection is present.
      if (wifiSync==false||(wifiSync&&isWifiConnected)){
        // need to broadcast the widget to update UI
        Intent invWidget = new Intent();
        invWidget.setAction("tw.telvitro.invprize.widget");
        sendBroadcast(invWidget);  
        
        Intent i = new Intent(IntentActions.SERVICE_ACTION);
        TelviTroApplication.getInstance().prepareIntent(i);
        startService(i);
      }
    }
    
    
    //[BEGIN] 如果已登入，檢查上次同步的時間，若超過1天自動進行同步
    if(UiUtils.isLoggedIn()){
      // The stored last sync time is turned into text here and parsed back below with the
      // yyyy-MM-dd HH:mm:ss pattern.
      String lastSyncTime = UiUtils.formatTimestamp(SyncManager2.getLastSyncTime(getContentResolver()));
      if(lastSyncTime.length() > 0){
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{
          // Text that does not parse with that pattern falls into the empty catch, so no sync is
          // started for it.
          Date dateBefore = dateFormat.parse(lastSyncTime);
          Date dateAfter = new Date();
          // Whole days come from integer division of the millisecond gap by 86,400,000. For
          // example, a 23-hour gap gives 0 and no sync, while a 25-hour gap gives 1 and starts
          // one.
          if((dateAfter.getTime() - dateBefore.getTime()) / (long)( 1000 * 60 * 60 * 24) >= 1){
            UiUtils.startSyncIfAllowed(this);
          }
        }catch (ParseException e) { }
      }else{//強迫同步
        UiUtils.startSyncIfAllowed(this);
      }
    }
    //[END] 如果已登入，檢查上次同步的時間，若超過1天自動進行同步
    
    Intent targetBrowserIntent;
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    // Any stored value other than "camera" opens the main TelviTro screen.
    String settings_current_fragment = settings.getString("settings_current_fragment", "camera");//預設為相機
    if(settings_current_fragment.equals("camera")){//相機
      targetBrowserIntent = new Intent(android.content.Intent.ACTION_VIEW);  
      targetBrowserIntent.setClassName(this.getPackageName(), CameraActivity.class.getName());
      this.overridePendingTransition(0, 0);//隱藏過場動畫
      targetBrowserIntent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);//不顯示切換動畫
      this.startActivity(targetBrowserIntent);
    }else{//主頁
      targetBrowserIntent = new Intent(android.content.Intent.ACTION_VIEW);  
      targetBrowserIntent.setClassName(this.getPackageName(), TelviTro.class.getName());
      this.overridePendingTransition(0, 0);//隱藏過場動畫
      targetBrowserIntent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);//不顯示切換動畫
      this.startActivity(targetBrowserIntent);
    }
    // finish() runs after either launch, so Splash does not stay in the back stack.
    finish();
  }
  
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
