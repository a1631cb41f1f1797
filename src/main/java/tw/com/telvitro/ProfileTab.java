/*
 * Shows either a sign-in form or, once signed in, a profile page with scan statistics, and picks
 * between them from login state on every start. Sign-in runs through ProfileQueryTask with request
 * type 1 for account and password, or 101 and then 102 for Facebook. handleLoginResult reads each
 * reply, saves the account through SessionStore and calls loadProfile. loadProfile sets the title,
 * shows the profile page, may start a sync and fills five grids from stored profile data through
 * showStats. The options menu holds sync and logout items whose visibility follows login state,
 * and logout clears session preferences and four content tables.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import tw.com.telvitro.facebook.FacebookConstants;
import tw.com.telvitro.facebook.SessionManager;
import tw.com.telvitro.model.LoginResult;
import tw.com.telvitro.model.RegisterResult;
import tw.com.telvitro.model.SecurityUtil;
import tw.com.telvitro.model.UserAccount;
import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.storage.SessionStore;
import tw.com.telvitro.sync.SyncManager2;
import tw.com.telvitro.sync.SyncResult;
import tw.com.telvitro.ui.UiUtils;

/**
 * Acts as its own click listener for the login, Facebook and sign-up buttons, and onClick
 * dispatches on the view id.
 */
public class ProfileTab extends SherlockActivity implements View.OnClickListener {

    /**
     * Request code given to startActivityForResult for the sign-up screen; onActivityResult loads
     * the profile with a sync when this code comes back with RESULT_OK.
     */
    protected static final int signUpRequestCode = 16;
    protected static final int fallbackRequestCode = 22;
    /**
     * Nine type icons. Index i pairs with typeText[i] and typeCounts[i] in showStats, and the
     * grids take them three at a time: 0-2, 3-5 and 6-8.
     */
    public static Integer[] typeIcons = {R.drawable.synweb, R.drawable.syncontact, R.drawable.synsms,
            R.drawable.synmap, R.drawable.synproduct, R.drawable.synemail, R.drawable.synctext,
            R.drawable.synevent, R.drawable.syncother};
    /**
     * Four service icons, paired by index with serviceText and srvCounts and split two per grid
     * across serviceGrid1 and serviceGrid2.
     */
    public static Integer[] serviceIcons = {R.drawable.synqrcode, R.drawable.syndatamatrix,
            R.drawable.synquickcode, R.drawable.synbarcode};

    /**
     * Watches COMMON_DATA_URI and its descendants; set in onCreate and nulled on unregister, so a
     * second unregister does nothing.
     */
    private ProfileSettingsObserver scanObserver;
    /**
     * Watches SYNC_PROGRESS_URI, with the same lifetime rules as scanObserver.
     */
    private ProfileDataObserver historyObserver;

    /**
     * Three type grids and two service grids. Each shows one slice of the icon arrays through a
     * SimpleAdapter bound to syn_grid_item.
     */
    private GridView typeGrid1;
    private GridView typeGrid2;
    private GridView typeGrid3;
    private GridView serviceGrid1;
    private GridView serviceGrid2;
    /**
     * At most one of the two scroll views is visible after showPage; onCreate hides both until
     * onStart picks one.
     */
    private ScrollView loginView;
    private ScrollView profileView;

    EditText userIdEdit;
    EditText passwordEdit;
    private Button loginButton;
    private LinearLayout facebookButton;
    private Button signUpButton;

    /**
     * Error labels are hidden by hideMessages before each new result and made visible again by
     * showMessage.
     */
    TextView resultMessage;
    TextView userIdMessage;
    private TextView passwordMessage;

    private TextView scanCountView;
    private TextView lastUpdatedView;

    SessionManager facebookHelper;
    ProgressDialog progressDialog;
    /**
     * Set once the first Facebook success starts the probe login, so later callbacks only refresh
     * sessionData; only onCreate sets it back to false.
     */
    private boolean facebookRequested;
    /**
     * Raw JSON of the last Facebook response, parsed into a UserAccount by loginWithFacebook; it
     * stays empty until onFacebookSuccess runs.
     */
    private String sessionData;
    
    protected final int loginPage = 0;
    protected final int profilePage = 1;
    
    /**
     * These serve as case labels in showPage. A final field with a constant initialiser counts as
     * a compile-time constant, which switch labels require.
     */
    private final int loginPageAlt = 0;
    private final int profilePageAlt = 1;
    
	/**
	 * Set from the Login_FromHistory intent extra. When true, a successful login starts a sync and
	 * closes this screen instead of showing the profile.
	 */
	private boolean fromHistory = false;
	/**
	 * Rounds count/total to a whole percent. For example, 1 of 3 gives 33.33 and returns "33", and
	 * 2 of 3 gives 66.67 and returns "67". The float cast avoids integer truncation, and with
	 * count and total both 0 the quotient is NaN, which Math.round turns into 0.
	 */
	private static String percentOf(int count, int total) {
        int percent = Math.round((float)count / total * 100);
        return String.valueOf(percent);
    }
    /**
     * Each Handler binds to the looper of the thread that builds the activity and is handed to an
     * observer, so observer callbacks are posted to that thread.
     */
    private Handler scanHandler = new Handler();
    private Handler historyHandler = new Handler();
    /**
     * Both items stay null until onCreateOptionsMenu runs, which is why loadProfile and
     * updateSyncStatus check for null before touching them.
     */
    MenuItem syncMenuItem = null;
    MenuItem logoutMenuItem = null;
    /**
     * Language preference captured in onCreate and handed to restartIfLanguageChanged in onResume.
     */
    String languageSetting = "";
	/**
	 * Fills the five grids with placeholder cells whose percent reads only "%". It uses the same
	 * slicing as showStats: types 0-2, 3-5 and 6-8, services 0-1 and 2-3.
	 */
	private void initGrids() {
    	List<HashMap<String, Object>> items1 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items2 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items3 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items4 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items5 = new ArrayList<HashMap<String,Object>>();        

    	// Label order must match typeIcons, since both arrays are read with the same index i.
    	String[] typeText = new String[] {
			getString(R.string.title_types_web), getString(R.string.title_types_contacts), getString(R.string.share_sms), getString(R.string.title_types_location),
			getString(R.string.title_types_products), getString(R.string.msg_Item_Email), getString(R.string.msg_Title_Text),
			getString(R.string.msg_Title_Calendar), getString(R.string.title_types_others)};

		String[] serviceText = new String[] {
			getString(R.string.settings_qrcode_title), getString(R.string.settings_dmcode_title), getString(R.string.settings_qmcode_title),
			getString(R.string.title_services_oned)};
    	
		for (int i = 0; i < 3; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
            item.put("ItemPercent", "%");
            items1.add(item);		
		}
		for (int i = 3; i < 6; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
            item.put("ItemPercent", "%");
            items2.add(item);		
		}
		for (int i = 6; i < 9; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
            item.put("ItemPercent", "%");
            items3.add(item);		
		}
				
        // Each adapter maps the three keys of an item map onto the three views of syn_grid_item by
        // their position in the two arrays.
        SimpleAdapter gridItemsAdapter1 = new SimpleAdapter(this, items1,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter2 = new SimpleAdapter(this, items2,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter3 = new SimpleAdapter(this, items3,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", serviceIcons[i]);
            item.put("ItemType", serviceText[i]);
            item.put("ItemPercent", "%");
            items4.add(item);		
        }
		for (int i = 2; i < 4; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", serviceIcons[i]);
            item.put("ItemType", serviceText[i]);
            item.put("ItemPercent", "%");
            items5.add(item);		
		}
        SimpleAdapter gridItemsAdapter4 = new SimpleAdapter(this, items4,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter5 = new SimpleAdapter(this, items5,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        typeGrid1.setAdapter(gridItemsAdapter1);
        typeGrid2.setAdapter(gridItemsAdapter2);
        typeGrid3.setAdapter(gridItemsAdapter3);
        serviceGrid1.setAdapter(gridItemsAdapter4);
        serviceGrid2.setAdapter(gridItemsAdapter5);
	}
    
    /**
     * Switches the visible page: 0 shows the login form and 1 the profile. Any other value leaves
     * both views as they are.
     */
    void showPage(int index) {
        switch (index) {
        case loginPageAlt:
        	loginView.setVisibility(View.VISIBLE);
        	profileView.setVisibility(View.GONE);
            
            break;
        case profilePageAlt:            
        	loginView.setVisibility(View.GONE);
        	profileView.setVisibility(View.VISIBLE);

            break;
        }
    }
    
    /**
     * Turns a server reply into UI state. target selects how data is parsed, and a success code
     * saves the reply and opens the profile, while every other outcome shows a message and leaves
     * the login page up.
     */
    void handleLoginResult(int target, String data) {        

        hideMessages();
        
        // An empty reply counts as a failed login before any parsing is tried.
        if (data.length() <= 0) {
            showMessage(resultMessage, R.string.msg_login_fail);
            
        } else {        		
        	// target is the first argument this class passes to ProfileQueryTask.execute: 1 for
        	// account login, 101 for the Facebook probe and 102 for Facebook sign-up. Other values
        	// do nothing.
        	switch (target) {
        	case 1: // account login
        		LoginResult result1 = LoginResult.parseLogin("q", data);
        		if (result1 != null) {
        			String code = result1.getCode();
        			// Only code "00" saves the raw reply as the account and moves to the profile
        			// with a sync.
        			if (code.equals("00")) {
        				SessionStore.saveAccount("l", "q", data, this);
        				loadProfile(true);
        			} else if (code.equals("40")) {
        				userIdEdit.requestFocus();
        				showMessage(resultMessage, R.string.msg_login_notfound);            				
        			} else if (code.equals("14") || code.equals("15")) {
    					showMessage(userIdMessage, R.string.msg_email_fmterr);
        			} else {
        				showMessage(resultMessage, R.string.msg_login_fail);
        			}
        		} else {
        			showMessage(resultMessage, R.string.msg_login_fail);
        		}

                break;
            case 102: // Facebook sign-up
                RegisterResult result3 = RegisterResult.parseRegister("f", data);                    
                String code = result3.getCode();
                // Code "11" with error field "email" ends the flow silently: nothing is saved and
                // no message is shown.
                if (code.equals("11") && result3.getErrorField().equals("email")) {
                    // no message is shown for this result
                } else if (code.equals("00")) {
                    // Saved with the "s" marker, where both login branches use "l".
                    SessionStore.saveAccount("s", "f", data, this);
                    loadProfile(true);
                } else if (code.equals("14") || code.equals("15")) {
                    showMessage(resultMessage, R.string.msg_email_fmterr);
                } else {    					
                    showMessage(resultMessage, R.string.msg_login_fail);
                }
            	break;	
            case 101: // Facebook login
                // Reply to the probe request that loginWithFacebook(true) sends with the Facebook
                // email and access token.
                LoginResult result2 = LoginResult.parseLogin("f", data);                     
                if (result2 != null) {
                    // code is the variable declared in the 102 case above. All cases of a switch
                    // share one block scope, so it is assigned here rather than declared again.
                    code = result2.getCode();
                    if (code.equals("00")) {
                        SessionStore.saveAccount("l", "f", data, this);
                        loadProfile(true);
                    } else if (code.equals("40")) {
                        // Code "40" on the probe moves on to sign-up. loginWithFacebook(false)
                        // sends request 102 with the same email and token plus the name, and that
                        // reply comes back through case 102.
                        loginWithFacebook(false);
                    } else if (code.equals("14") || code.equals("15")) {
    					showMessage(resultMessage, R.string.msg_email_fmterr);
                    } else {
                        showMessage(resultMessage, R.string.msg_login_fail);
                    }
                } else {
                    showMessage(resultMessage, R.string.msg_login_fail);
                }                   
            	break;	
        	}                	
        }
    }
    
    /**
     * Sets the text before making the label visible; it is static because it touches only the view
     * it is given.
     */
    private static void showMessage(TextView messageView, int resourceId) {
        messageView.setText(resourceId);
        messageView.setVisibility(View.VISIBLE);        
    }
    
    /**
     * Sends request type 1 only when both strings are non-empty; otherwise it shows the
     * empty-field message and sends nothing.
     */
    private void attemptLogin(String identity, String secret) {
        if (identity.length() > 0 && secret.length() > 0) {
        	new ProfileQueryTask(this).execute(1, identity, secret);
        } else {
            showMessage(resultMessage, R.string.userid_or_pwd_empty);
        }
    }
    
    /**
     * Writes the total scan count, rebuilds all five grids with each count as a share of that
     * total, and shows the last sync time.
     */
    private void showStats(SecurityUtil secInfo) {
        int totalScanCount = secInfo.getScanCount();
        scanCountView.setText(String.valueOf(totalScanCount));
        
        // Both arrays are read up to index 8 and 3 below, so the parsed info must carry at least
        // nine type counts and four service counts.
        int[] srvCounts = secInfo.getServiceCounts();
        int[] typeCounts = secInfo.getTypeCounts();
        List<HashMap<String, Object>> items1 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items2 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items3 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items4 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items5 = new ArrayList<HashMap<String,Object>>();        

    	String[] typeText = new String[] {
			getString(R.string.title_types_web), getString(R.string.title_types_contacts), getString(R.string.share_sms), getString(R.string.title_types_location),
			getString(R.string.title_types_products), getString(R.string.msg_Item_Email), getString(R.string.msg_Title_Text),
			getString(R.string.msg_Title_Calendar), getString(R.string.title_types_others)};

		String[] serviceText = new String[] {
			getString(R.string.settings_qrcode_title), getString(R.string.settings_dmcode_title), getString(R.string.settings_qmcode_title),
			getString(R.string.title_services_oned)};        				           
		
		for (int i = 0; i < 3; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
        	// For example, typeCounts[0] of 5 with 20 scans gives "25 %".
        	item.put("ItemPercent", percentOf(typeCounts[i], totalScanCount) + " %");
            items1.add(item);		
		}
		for (int i = 3; i < 6; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
        	item.put("ItemPercent", percentOf(typeCounts[i], totalScanCount) + " %");
            items2.add(item);		
		}
		for (int i = 6; i < 9; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
        	item.put("ItemPercent", percentOf(typeCounts[i], totalScanCount) + " %");
            items3.add(item);		
		}
				
        SimpleAdapter gridItemsAdapter1 = new SimpleAdapter(this, items1,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter2 = new SimpleAdapter(this, items2,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter3 = new SimpleAdapter(this, items3,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", serviceIcons[i]);
            item.put("ItemType", serviceText[i]);
        	// Service cells append "%" with no space, so 3 of 20 gives "15%".
        	item.put("ItemPercent", percentOf(srvCounts[i], totalScanCount) + "%");
            items4.add(item);		
        }
		for (int i = 2; i < 4; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", serviceIcons[i]);
            item.put("ItemType", serviceText[i]);
        	item.put("ItemPercent", percentOf(srvCounts[i], totalScanCount) + "%");
            items5.add(item);		
		}
        SimpleAdapter gridItemsAdapter4 = new SimpleAdapter(this, items4,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter5 = new SimpleAdapter(this, items5,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        // Setting new adapters replaces the placeholder cells built in onCreate with the computed
        // ones.
        typeGrid1.setAdapter(gridItemsAdapter1);
        typeGrid2.setAdapter(gridItemsAdapter2);
        typeGrid3.setAdapter(gridItemsAdapter3);
        serviceGrid1.setAdapter(gridItemsAdapter4);
        serviceGrid2.setAdapter(gridItemsAdapter5);
				
        // The last sync time is read through the content resolver, not taken from the parsed
        // profile.
        lastUpdatedView.setText(UiUtils.formatTimestamp(SyncManager2.getLastSyncTime(this.getContentResolver())));
    }        
    
    /**
     * Moves the screen into its signed-in state. sync chooses whether a sync is started on the
     * way: true after a fresh login, false when onStart restores an existing session.
     */
    void loadProfile(boolean sync) {
    	// When the screen was opened from history, the profile page is never shown: it only starts
    	// a sync and returns to the caller.
    	if (fromHistory) {
    		UiUtils.startSyncIfAllowed(this);
    		finish();
    		return;
    	}
    	
        // Hides the keyboard that the login form may have left open.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userIdEdit.getWindowToken(), 0);
        // The title falls back from the Facebook name to the Facebook email to the application's
        // account name, and a blank name or email is skipped.
        String title = TelviTroApplication.instance().getAccountName();
        UserAccount ua = UserAccount.parse(SessionStore.loadFbUserInfo(this));
        if (ua != null) {
            if (ua.getName() != null && ua.getName().length() > 0) {
                title = ua.getName();
            } else if (ua.getEmail() != null && ua.getEmail().length() > 0) {
                title = ua.getEmail();
            }
        }
        getSupportActionBar().setTitle(title);
        showPage(1);
        // Before the menu exists these items are null, and onCreateOptionsMenu then sets their
        // visibility from isLoggedIn instead.
        if (syncMenuItem != null)
        	syncMenuItem.setVisible(true);
        if (logoutMenuItem != null)
        	logoutMenuItem.setVisible(true);
        
        if (sync) {
            UiUtils.startSyncIfAllowed(this);
        }
        
        // Stats are reset to "-" first, so that when no profile data is stored or it fails to
        // parse the page shows dashes rather than old values.
        resetStats();
        String profileData = SessionStore.loadProfileData(this);
        if (profileData != null && profileData.length() > 0) {
            SecurityUtil secInfo = SecurityUtil.parse(profileData);
            if (secInfo != null) {            
                // A non-empty discount is passed to the application object; an empty one leaves
                // whatever value it already held.
                String discount = secInfo.getDiscount();
                if (discount != null && discount.length() > 0) {
                    TelviTroApplication.instance().setDiscount(discount);
                }
                showStats(secInfo);                
            }
        }        
    }
    
    /**
     * Sends a Facebook-based request keyed on the email from sessionData. probe true sends request
     * 101 to log in, and false sends request 102 to register, adding the name.
     */
    final void loginWithFacebook(boolean probe) {
        // The access token takes the place of a password in both Facebook requests.
        String id = facebookHelper.getAccessToken();
        String fbdata = sessionData;
        UserAccount ua = UserAccount.parse(fbdata);
        // The user info is stored only when the JSON parses; otherwise a failure toast ends the
        // attempt without a request.
        if (ua != null) {
            SessionStore.saveFbUserInfo(fbdata, this);
        } else {
            Toast.makeText(this, R.string.msg_login_fail, Toast.LENGTH_SHORT).show();                        
            return;
        }
        
        // An account with an empty email gets the failure toast, since both requests are keyed on
        // the email.
        if (ua.getEmail().length() > 0) {
            int target;
            if (probe) {
                target = 101;
                new ProfileQueryTask(this).execute(target, ua.getEmail(), id);
            } else {
                target = 102;  
                new ProfileQueryTask(this).execute(target, ua.getEmail(), id, ua.getName());
            }
        } else {
            Toast.makeText(this, R.string.msg_login_fail, Toast.LENGTH_SHORT).show();                                
        }        
    }
    
    /**
     * Hides all labels, then checks both fields so each empty one gets its own message. It returns
     * true only when both fields have text.
     */
    private boolean validateInputs() {
        hideMessages();
        
        boolean result = true;
        if (userIdEdit.getText().toString().length() <= 0) {
            showMessage(userIdMessage, R.string.msg_data_empty);
            result = false;
        }
        if (passwordEdit.getText().toString().length() <= 0) {
            showMessage(passwordMessage, R.string.msg_data_empty);            
            result = false;
        } 
        return result;
    }
    
    final void hideMessages() {
        resultMessage.setVisibility(View.GONE);
        userIdMessage.setVisibility(View.GONE);
        passwordMessage.setVisibility(View.GONE);
    }
    
    /**
     * Refreshes the sync item's spinner from the stored sync status and, when showToast is true,
     * reports the finished result.
     */
    final void updateSyncStatus(boolean showToast) {
        SyncResult syncResult = SyncManager2.getSyncStatus(this.getContentResolver());
        // The spinner is managed only while the sync item is visible, which loadProfile and
        // onCreateOptionsMenu tie to being logged in.
        if (syncMenuItem != null && syncMenuItem.isVisible()) {
	        int status = syncResult.getCode();
	        // 1: sync in progress
	        if (status == 1) {
	        	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	// Putting the progress layout in as the item's action view shows a spinner in
	        	// place of its icon, and setting null restores the icon.
	        	View refreshView = inflater.inflate(R.layout.progress_layout, null);
	        	syncMenuItem.setActionView(refreshView);
	        } else {
	        	syncMenuItem.setActionView(null);
	        }
        }
        
        // Callers that only refresh the spinner pass false and stop here.
        if (!showToast) {
        	return;
        }
        // Codes 2, 3 and 4 map to the success, network-unavailable and failure toasts, and any
        // other code shows nothing.
        switch (syncResult.getCode()) {
        case 2:
        	Toast.makeText(getApplicationContext(), R.string.sync_success, Toast.LENGTH_SHORT).show();    
        	break;
        case 3:
        	Toast.makeText(getApplicationContext(), R.string.sync_network_unavailable, Toast.LENGTH_SHORT).show();
        	break;
        case 4:
        	Toast.makeText(getApplicationContext(), R.string.sync_failure, Toast.LENGTH_SHORT).show();                
        	break;
        }        
    }
    
    /**
     * Resets only the two stat text views to "-"; the grids keep whatever adapters they already
     * had.
     */
    private void resetStats() {
        scanCountView.setText("-");
        lastUpdatedView.setText("-");
    }
    
    /**
     * Registers for changes at COMMON_DATA_URI and every URI below it, since notifyForDescendants
     * is true.
     */
    private void registerScanObserver() {
        scanObserver = new ProfileSettingsObserver(this, scanHandler);
        this.getContentResolver().registerContentObserver(TelviTroContract.COMMON_DATA_URI, true, scanObserver);        
    }
    
    /**
     * The null check makes a call before registering, or a second call, do nothing.
     */
    private void unregisterScanObserver() {
        if (scanObserver != null) {
            this.getContentResolver().unregisterContentObserver(scanObserver);
            scanObserver = null;
        }        
    }
    
    /**
     * Chooses the dialog to show before logout: 1 when a sync task is running or data is unsynced,
     * otherwise the plain confirmation 0.
     */
    private void confirmSync() {
        if (TelviTroApplication.instance().getSyncTask() != null) {
            this.showDialog(1);
        } else {
            if (SyncManager2.hasUnsyncedData(this.getContentResolver())) {
                this.showDialog(1);
            } else {
                this.showDialog(0);
            }
        }
    }
    
    /**
     * Returns the screen to the signed-out state by clearing stored session, Facebook and account
     * state and local tables, then showing the login page.
     */
    void logout() {
        // Clears every key in the telvitro-session preferences, and commit writes the change
        // synchronously before the Facebook and account state are cleared.
        SharedPreferences.Editor editor = getSharedPreferences("telvitro-session", 0).edit();
        editor.clear();
        editor.commit();
        facebookHelper.logout();
        TelviTroApplication.instance().clearAccount();
        
		// Local tables are removed after the session is cleared. An SQLException is swallowed so
		// the screen still returns to the login page.
		try {
			ContentResolver resolver = this.getContentResolver();
			resolver.delete(TelviTroContract.HISTORY_URI, null, null);
			resolver.delete(TelviTroContract.TWE_INVOICE_URI, null, null);
			resolver.delete(TelviTroContract.COMMON_DATA_URI, null, null);
			
	    	resolver.delete(TelviTroContract.SYNC_PROGRESS_URI, null, null);
		} catch (SQLException e) {
			// ignored
		}
        
        // The saved login email lives in the activity's own preferences and survives, so only the
        // password field is emptied.
        passwordEdit.setText("");
        syncMenuItem.setVisible(false);
        logoutMenuItem.setVisible(false);
        getSupportActionBar().setTitle(R.string.user_login);        
        showPage(0);                        
    }
    /**
     * Deletes the same four content tables as logout without touching the session or the UI.
     */
    private void clearLocalData() {
		try {
			ContentResolver resolver = this.getContentResolver();
			resolver.delete(TelviTroContract.HISTORY_URI, null, null);
			resolver.delete(TelviTroContract.TWE_INVOICE_URI, null, null);
			resolver.delete(TelviTroContract.COMMON_DATA_URI, null, null);
	    	resolver.delete(TelviTroContract.SYNC_PROGRESS_URI, null, null);
		} catch (SQLException e) {
			// ignored
		}
    }
    /**
     * Logs out and then logs in again, so each press starts a new Facebook sign-in.
     */
    private void refreshFacebook() {
        facebookHelper.logout();
        facebookHelper.login();
    }
    
    private void logoutFacebook() {
        facebookHelper.logout();
    }    
    
    /**
     * Registers for changes at SYNC_PROGRESS_URI and every URI below it.
     */
    private void registerHistoryObserver() {
        historyObserver = new ProfileDataObserver(this, historyHandler);
        this.getContentResolver().registerContentObserver(TelviTroContract.SYNC_PROGRESS_URI, true, historyObserver);        
    }
    
    private void unregisterHistoryObserver() {
        if (historyObserver != null) {
            this.getContentResolver().unregisterContentObserver(historyObserver);
            historyObserver = null;
        }        
    }
    
    /**
     * Stores the response JSON every time, but only the first response starts the probe login.
     * Later responses just replace sessionData, which a later loginWithFacebook(false) reads.
     */
    public final void onFacebookSuccess(JSONObject response) {
        try {
            sessionData = response.toString();            
                            
            if (!facebookRequested) {                
                facebookRequested = true;
                loginWithFacebook(true);
            }
        } catch (Exception e) {
            // Any exception from this attempt is logged with its message and otherwise dropped.
            Log.w("TelviTro-Facebook", "Facebook Error: " + e.getMessage());
        }
    }  
    
    /**
     * Every result is passed to facebookHelper first, and then a successful return from sign-up
     * loads the profile and starts a sync.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        facebookHelper.onActivityResult(requestCode, resultCode, intent);
        
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case signUpRequestCode:
                loadProfile(true);
                break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        // The tracker context is set before any sendView call below.
        EasyTracker.getInstance().setContext(this);
    	switch (v.getId()) {
        case R.id.btn_login:
        	EasyTracker.getTracker().sendView("Account_Btn_SignIn");
            // The entered email is saved before validation, even when empty, and onCreate reads it
            // back to prefill the field.
            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
            editor.putString("USERINFO_LOGIN_EMAIL", userIdEdit.getText().toString());
            editor.commit();
            
            // Both fields are checked before returning, so each empty one gets its own message in
            // a single tap.
            boolean result = true;
            hideMessages();
            if (userIdEdit.getText().toString().length() <= 0) {
                showMessage(userIdMessage, R.string.msg_data_empty);
                result = false;
            }
            if (passwordEdit.getText().toString().length() <= 0) {
                showMessage(passwordMessage, R.string.msg_data_empty);            
                result = false;
            } 
            if (result) {
	        	String acc = userIdEdit.getText().toString();
	            String pwd = passwordEdit.getText().toString();
	            // Repeats the non-empty check above, so the request is sent only when both values
	            // are present.
	            if (acc.length() > 0 && pwd.length() > 0) {
	            	new ProfileQueryTask(this).execute(1, acc, pwd);
	            } else {
	            	showMessage(resultMessage, R.string.userid_or_pwd_empty);
	            }
            }
            break;
        case R.id.btn_signup:
        	EasyTracker.getTracker().sendView("Account_Btn_SignUp");
            
            Intent intent = new Intent();
            intent.setClassName(this, SignUp.class.getName());
            // The result comes back in onActivityResult under signUpRequestCode.
            startActivityForResult(intent, signUpRequestCode);            
            break;
        case R.id.btn_facebook:
        	EasyTracker.getTracker().sendView("Account_Btn_Facebook");
            refreshFacebook();
            break;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Drops managed dialog 0 so the next showDialog(0) builds it again with resources for the
        // new configuration.
        this.removeDialog(0);        
        super.onConfigurationChanged(newConfig);        
    }
    
    @Override
    protected void onCreate(Bundle savedState) {
        // The language is applied before super.onCreate and setContentView, so the layout inflates
        // with the chosen locale's strings.
        UiUtils.applyLanguage(this, false);
        
        super.onCreate(savedState);
        setContentView(R.layout.hisprofile);
        
        UiUtils.setupActionBar(this, getSupportActionBar(), R.string.user_login, 
                false);
        
        // Extras are null when the intent carries none, and fromHistory then stays false.
        Bundle extras = getIntent().getExtras();
    	if (extras != null)
    		fromHistory = extras.getBoolean("Login_FromHistory");
		
        loginView = (ScrollView) findViewById(R.id.loginview);
        profileView = (ScrollView) findViewById(R.id.profileview);
        
        // Neither page is visible until onStart calls loadProfile or showPage(0).
        loginView.setVisibility(View.GONE);
        profileView.setVisibility(View.GONE);
                
        userIdEdit = (EditText) findViewById(R.id.userid);
        passwordEdit = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.btn_login);
        facebookButton = (LinearLayout) findViewById(R.id.btn_facebook);        
        signUpButton = (Button) findViewById(R.id.btn_signup);        
        
        resultMessage = (TextView) findViewById(R.id.msgresult);
        userIdMessage = (TextView) findViewById(R.id.msguserid);
        passwordMessage = (TextView) findViewById(R.id.msgpassword);
        
        typeGrid1 = (GridView) findViewById(R.id.gridview);
        typeGrid2 = (GridView) findViewById(R.id.grid2);
        typeGrid3 = (GridView) findViewById(R.id.grid3);
        serviceGrid1 = (GridView) findViewById(R.id.grid4);
        serviceGrid2 = (GridView) findViewById(R.id.grid5);                
        
    	// Builds the same placeholder grids as initGrids: each cell shows its label and a bare "%"
    	// until showStats replaces the adapters.
    	List<HashMap<String, Object>> items1 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items2 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items3 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items4 = new ArrayList<HashMap<String,Object>>();
        List<HashMap<String, Object>> items5 = new ArrayList<HashMap<String,Object>>();        

    	String[] typeText = new String[] {
			getString(R.string.title_types_web), getString(R.string.title_types_contacts), getString(R.string.share_sms), getString(R.string.title_types_location),
			getString(R.string.title_types_products), getString(R.string.msg_Item_Email), getString(R.string.msg_Title_Text),
			getString(R.string.msg_Title_Calendar), getString(R.string.title_types_others)};

		String[] serviceText = new String[] {
			getString(R.string.settings_qrcode_title), getString(R.string.settings_dmcode_title), getString(R.string.settings_qmcode_title),
			getString(R.string.title_services_oned)};
    	
		for (int i = 0; i < 3; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
            item.put("ItemPercent", "%");
            items1.add(item);		
		}
		for (int i = 3; i < 6; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
            item.put("ItemPercent", "%");
            items2.add(item);		
		}
		for (int i = 6; i < 9; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", typeIcons[i]);
            item.put("ItemType", typeText[i]);
            item.put("ItemPercent", "%");
            items3.add(item);		
		}
				
        SimpleAdapter gridItemsAdapter1 = new SimpleAdapter(this, items1,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter2 = new SimpleAdapter(this, items2,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter3 = new SimpleAdapter(this, items3,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", serviceIcons[i]);
            item.put("ItemType", serviceText[i]);
            item.put("ItemPercent", "%");
            items4.add(item);		
        }
		for (int i = 2; i < 4; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("ItemImage", serviceIcons[i]);
            item.put("ItemType", serviceText[i]);
            item.put("ItemPercent", "%");
            items5.add(item);		
		}
        SimpleAdapter gridItemsAdapter4 = new SimpleAdapter(this, items4,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        SimpleAdapter gridItemsAdapter5 = new SimpleAdapter(this, items5,
                R.layout.syn_grid_item,
                new String[] {"ItemImage", "ItemType", "ItemPercent"},
                new int[] {R.id.ItemImage, R.id.ItemType, R.id.ItemPercent});
        
        typeGrid1.setAdapter(gridItemsAdapter1);
        typeGrid2.setAdapter(gridItemsAdapter2);
        typeGrid3.setAdapter(gridItemsAdapter3);
        serviceGrid1.setAdapter(gridItemsAdapter4);
        serviceGrid2.setAdapter(gridItemsAdapter5);                
        
        scanCountView = (TextView) findViewById(R.id.scancount);
        
        lastUpdatedView = (TextView) findViewById(R.id.lastupdated);
                
        loginButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        
        
        // Prefills the user id with the email saved by the last login tap; an empty stored value
        // leaves the field as it is.
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        String e = settings.getString("USERINFO_LOGIN_EMAIL", "");
        if (!e.equals("")) {
            userIdEdit.setText(e);
        }
        
        // facebookHelper is created here, before any click or menu action, since refreshFacebook,
        // loginWithFacebook and logout all call it.
        facebookHelper = new SessionManager("YOUR_FACEBOOK_APP_ID", this, 
                	getBaseContext(), FacebookConstants.READ_PERMISSIONS);
        // Resetting the flag and the stored JSON lets the first Facebook success in this activity
        // start the probe login.
        facebookRequested = false;
        sessionData = "";

        progressDialog = new ProgressDialog(this);
        // The title feature is requested on the dialog before it is ever shown, which the window
        // requires.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(this.getText(R.string.wait_login));
        
        // Both observers registered here are unregistered in onDestroy, so their lifetime matches
        // the activity's.
        scanObserver = new ProfileSettingsObserver(this, scanHandler);
        this.getContentResolver().registerContentObserver(TelviTroContract.COMMON_DATA_URI, true, scanObserver);        
        
        historyObserver = new ProfileDataObserver(this, historyHandler);
        this.getContentResolver().registerContentObserver(TelviTroContract.SYNC_PROGRESS_URI, true, historyObserver);        
    	
    	// Saved so that onResume can pass it to restartIfLanguageChanged.
    	languageSetting = PreferenceManager.getDefaultSharedPreferences(this).getString("settings_multi_language", "");
    }
    
    /**
     * Builds the dialogs opened through showDialog: 0 confirms logout and 1 asks about syncing.
     * Managed dialogs are built once and reused, so the label chosen for dialog 1 reflects the
     * sync state when it was first built.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 0:
              dialog = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.user_logout_confirm)
                .setMessage(R.string.user_logout_confirmmsg)
                .setPositiveButton(R.string.history_confirm_ok,
                    new ProfileDialogConfirmListener(this)
                )
                .setNegativeButton(R.string.history_confirm_cancel,
                		new ProfileDialogNoOpListener(this)
                )
                .create();
            break;
        case 1:
            // The positive button reads user_sync_yes when no sync task exists and user_sync_wait
            // while one is running.
            int okString = (TelviTroApplication.instance().getSyncTask() == null) ?
                    R.string.user_sync_yes : R.string.user_sync_wait;
            dialog = new AlertDialog.Builder(this)
              .setIcon(android.R.drawable.ic_dialog_info)
              .setTitle(R.string.user_sync_confirm)
              .setMessage(R.string.user_sync_confirmmsg)
              .setPositiveButton(okString,
                  new ProfileUpgradeListener(this)
              )
              .setNegativeButton(R.string.user_sync_no,
            		  new ProfileStopServiceListener(this)
              )
              .create();            
        }
        // An unknown id returns null.
        return dialog;
    }
    
    /**
     * Keeps the sync and logout items in fields so other methods can toggle them, and sets both
     * from isLoggedIn when the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.sync, menu);
        syncMenuItem = menu.findItem(R.id.syn_restart);
        logoutMenuItem = menu.findItem(R.id.sync_logout);
        
        if (UiUtils.isLoggedIn()) {
        	syncMenuItem.setVisible(true);
        	logoutMenuItem.setVisible(true);
        } else {
        	syncMenuItem.setVisible(false);
        	logoutMenuItem.setVisible(false);
        }
        
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Unregisters both observers registered in onCreate and nulls the fields before the superclass
     * teardown.
     */
    @Override
    protected void onDestroy() {
        if (scanObserver != null) {
            this.getContentResolver().unregisterContentObserver(scanObserver);
            scanObserver = null;
        }
        
        if (historyObserver != null) {
            this.getContentResolver().unregisterContentObserver(historyObserver);
            historyObserver = null;
        }
        
        super.onDestroy();
    }
    
    /**
     * Home closes the screen, and the sync item starts a sync if allowed. The logout item opens
     * dialog 1 when a sync task exists or data is unsynced, otherwise dialog 0.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        case R.id.syn_restart:
            UiUtils.startSyncIfAllowed(this);            
            break;
        case R.id.sync_logout:
            if (TelviTroApplication.instance().getSyncTask() != null) {
                showDialog(1);
            } else {
                if (SyncManager2.hasUnsyncedData(this.getContentResolver())) {
                    showDialog(1);
                } else {
                    showDialog(0);
                }
            }
        	break;
        }
        // Runs after every item, refreshing the spinner without a toast.
        updateSyncStatus(false);        
        return super.onOptionsItemSelected(item);
    }
   
    /**
     * Passes the language captured in onCreate to restartIfLanguageChanged before the superclass
     * resumes.
     */
    @Override
    protected void onResume() {
        UiUtils.restartIfLanguageChanged(this, languageSetting);
        super.onResume();
    }
    
    /**
     * Each start picks the page from login state, and an already logged-in user gets the profile
     * without a new sync.
     */
    @Override
    protected void onStart() {
        super.onStart();
        UiUtils.startFlurrySession(this);
        
        if (UiUtils.isLoggedIn()) {
            loadProfile(false);        	
        } else {
        	showPage(0);
        }                 
    }
       
    @Override
    protected void onStop() {
        super.onStop();
        // Ends the session that onStart began.
        UiUtils.endFlurrySession(this);
    }   

}
