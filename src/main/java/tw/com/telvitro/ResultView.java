/*
 * Shows one decoded barcode result and the actions that fit its type. onCreate reads the intent
 * extras and checks connectivity, then hands both to a ResultView2 controller that renders the
 * result. It then sets up the favourite star from the history provider and the toggle that expands
 * or collapses the raw text. onCreateOptionsMenu uses the controller's result to build the action
 * bar: a web search tile, a primary action chosen by the result's title resource, and a list of
 * secondary actions. onOptionsItemSelected runs those actions, mostly by clicking hidden tiles or
 * calling controller methods. The controller is created in onCreate, used by every later callback,
 * and released in onDestroy.
 */
package tw.com.telvitro;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvitro.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.actions.AddressBookTile;
import tw.com.telvitro.actions.BookmarkTile;
import tw.com.telvitro.actions.CallTile;
import tw.com.telvitro.actions.ContactTile;
import tw.com.telvitro.actions.EanTile;
import tw.com.telvitro.actions.LocationTile;
import tw.com.telvitro.actions.MapTile;
import tw.com.telvitro.actions.WebTile;
import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.result.BookmarkResult;
import tw.com.telvitro.result.CalendarResult;
import tw.com.telvitro.result.ContactResult2;
import tw.com.telvitro.result.EmailResult;
import tw.com.telvitro.result.PhoneResult;
import tw.com.telvitro.result.ResultType;
import tw.com.telvitro.result.SmsResult;
import tw.com.telvitro.result.TelResult;
import tw.com.telvitro.result.UrlResult;

public class ResultView extends ActivityHelper {
	/**
	 * Raw decoded text from the DECODE_STRING extra; the web search tile falls back to it when the
	 * controller's result has no text.
	 */
	private String decodeString = null;
	private String barcodeType = null;
	private boolean fromHistory = false;
	/**
	 * Starts as the DB_COLNO extra and is then replaced by the controller's getResultId(), so star
	 * lookups use the id the controller reports after display.
	 */
	String dbColumnNo = null;
	/**
	 * Set from the FROM_INVOICE extra; when true, the invoice result gets no draw tile as its
	 * primary action.
	 */
	private boolean fromInvoice = false;
	
	/**
	 * Star state read with isStarred during onCreate.
	 */
	boolean favorite = false;
	
	
	tw.com.telvitro.ui.ResultView2 resultController;
	
	/**
	 * Swaps the star drawable: ab_stared when fav is true, ab_star otherwise.
	 */
	static void setStarIcon(final ImageView star, final boolean fav) {
		if (fav) {
			star.setImageResource(R.drawable.ab_stared);
		} else {
			star.setImageResource(R.drawable.ab_star);
		}
	}
	
	/**
	 * Writes the star flag and a PROPID_LOCALSTATUS of 2 to every history row whose PROPID_NO
	 * equals dbColumnNo. The boolean is stored as given, and isStarred later reads the same column
	 * back as a string.
	 */
	void updateStarred(final String dbColumnNo, final boolean star) {
		final ContentValues values = new ContentValues();
		
		values.put("PROPID_STAR", star);
		
		values.put("PROPID_LOCALSTATUS", 2);
		
		getContentResolver().update(TelviTroContract.HISTORY_URI, values,
				"PROPID_NO =?",
				new String[] { dbColumnNo });
	}
	
	/**
	 * Returns true when at least one network whose type name is WIFI or MOBILE (case-insensitive)
	 * reports connected; other network types are ignored. onCreate repeats the same loop inline.
	 */
	private boolean isNetworkAvailable() {
		final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo[] info = conMgr.getAllNetworkInfo();
		boolean hasWifi = false;
		boolean hasMobile = false;
		for (final NetworkInfo anInfo : info) {
			if (anInfo.getTypeName().equalsIgnoreCase("WIFI")) {
				if (anInfo.isConnected()) hasWifi = true;
			}
			if (anInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (anInfo.isConnected()) hasMobile = true;
			}
		}
		
		if (hasWifi || hasMobile) return true;
		return false;
	}
	
	/**
	 * Reads PROPID_STAR for the record. If several rows match, the last row's value wins. With no
	 * rows, a null cursor or a caught exception, res stays "0", so the result is false; only the
	 * exact string "1" counts as starred.
	 */
	private boolean isStarred(final String dbColumnNo) {
		Cursor cursor = null;
		String res = "0";
		try {
			cursor = getContentResolver().query(
					TelviTroContract.HISTORY_URI, new String[] { "PROPID_STAR" },
					"PROPID_NO =?", new String[] { dbColumnNo }, null);
			if (cursor != null) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
					res = cursor.getString(0);
				
				cursor.close();
			}
		} catch (final Exception ex) {
		} finally {
			// Covers the exception path, where the close inside the try was skipped.
			if ((cursor != null) && !cursor.isClosed()) cursor.close();
		}
		return res.equals("1");
	};
	
	/**
	 * Builds the same raw-text toggle that onCreate sets up inline, scaling both arrow icons to 16
	 * dp.
	 */
	private void setupExpandToggle() {
		final TextView rawText = (TextView) findViewById(R.id.raw_text);
		final TextView btnShow = (TextView) findViewById(R.id.btnShow);
		
		final Drawable expandArrow = getResources().getDrawable(
				R.drawable.navigation_collapse);
		final Drawable collapseArrow = getResources().getDrawable(
				R.drawable.navigation_expand);
		
		final Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		
		// Converts 16 dp to pixels; for example, a density of 1.5 gives 24, so both drawables get
		// 24×24 bounds.
		final int size = (int) (displayMetrics.density * 16.0f);
		
		expandArrow.setBounds(0, 0, size, size);
		collapseArrow.setBounds(0, 0, size, size);
		
		// The button starts showing collapseArrow on its right; ToggleClickListener2 receives both
		// drawables and the text view it toggles.
		btnShow.setCompoundDrawables(null, null, collapseArrow, null);
		btnShow.setOnClickListener(new ToggleClickListener2(this, rawText,
				expandArrow, collapseArrow));
	}
	
	/**
	 * Animates from the view's current measured height over 300 ms, so the view must have been
	 * measured first.
	 */
	public static void collapse(final View v) {
		final CollapseAnimation g = new CollapseAnimation(v, v.getMeasuredHeight());
		g.setDuration(300);
		v.startAnimation(g);
	}
	
	/**
	 * Measures the view at exactly its parent's width with unbounded height to find its natural
	 * height. It then sets the height to 0 and makes the view visible, so the animation grows it
	 * from 0 to that height over 300 ms. If the parent has not been laid out yet, its width is 0
	 * and the measured height reflects that.
	 */
	public static void expand(final View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();
		
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		
		final ExpandAnimation g = new ExpandAnimation(v, targetHeight);
		g.setDuration(300);
		v.startAnimation(g);
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.decode_result);
		
		// Same connectivity test as isNetworkAvailable; the result is passed to the controller.
		final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo[] info = conMgr.getAllNetworkInfo();
		boolean hasWifi = false;
		boolean hasMobile = false;
		for (final NetworkInfo anInfo : info) {
			if (anInfo.getTypeName().equalsIgnoreCase("WIFI")) {
				if (anInfo.isConnected()) hasWifi = true;
			}
			if (anInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (anInfo.isConnected()) hasMobile = true;
			}
		}
		
		final boolean connectedToInternet  = hasWifi || hasMobile;
		
		// With no extras, the fields keep their defaults (null strings, false flags) and are
		// passed on to the controller as they are.
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			barcodeType = bundle.getString("BARCODE_TYPE");
			decodeString = bundle.getString("DECODE_STRING");
			fromHistory = bundle.getBoolean("FROM_HISTORY");
			dbColumnNo = bundle.getString("DB_COLNO");
			fromInvoice = bundle.getBoolean("FROM_INVOICE");
		}
		
		resultController = new tw.com.telvitro.ui.ResultView2(this);
		
		resultController.setResultData(barcodeType, decodeString, fromHistory,
				"", connectedToInternet, dbColumnNo);
		
		// finish() only schedules the close; the rest of onCreate still runs after it.
		if (!resultController.display()) {
			finish();
		}
		
		final ActionBar actionBar = getSupportActionBar();
		tw.com.telvitro.ui.UiUtils.setupActionBar(this, actionBar, 0, false);
		actionBar.setCustomView(R.layout.topbar_favorite_button);
		actionBar.setDisplayShowCustomEnabled(true);
		
		// Must run after display(), because the star lookup just below depends on the id the
		// controller reports.
		dbColumnNo = resultController.getResultId();
		
		final View customNav = actionBar.getCustomView();
		final ImageView favoriteIcon = (ImageView) customNav
				.findViewById(R.id.favorite_icon);
		
		favorite = isStarred(dbColumnNo);
		setStarIcon(favoriteIcon, favorite);
		favoriteIcon.setOnClickListener(new FavoriteClickListener(this));
		
		final TextView rawText = (TextView) findViewById(R.id.raw_text);
		rawText.setText(resultController.resultText);
		final TextView btnShow = (TextView) findViewById(R.id.btnShow);
		
		final Drawable expandArrow = getResources().getDrawable(
				R.drawable.navigation_collapse);
		final Drawable collapseArrow = getResources().getDrawable(
				R.drawable.navigation_expand);
		
		final Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		
		final int size = (int) (displayMetrics.density * 16.0f);
		
		expandArrow.setBounds(0, 0, size, size);
		collapseArrow.setBounds(0, 0, size, size);
		
		btnShow.setCompoundDrawables(null, null, collapseArrow, null);
		btnShow.setOnClickListener(new ToggleClickListener2(this, rawText,
				expandArrow, collapseArrow));
		
		// Runs last, after the result view and action bar are fully set up.
		tw.com.telvitro.ui.AppRater.showRatingIfDue(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		
		// Falls back to the plain-text title when the controller has no result data. The title
		// resource id then selects the branches of both switches below.
		int title = R.string.msg_Title_Text;
		if (resultController.resultData != null) title = resultController.resultData
				.getTitleResId();
		
		final String resultText = resultController.resultData.getText();
		// For example, a result whose getText() returns null searches the raw decodeString
		// instead.
		final String text = (resultText != null ? resultText : decodeString);
		
		// Order 1 keeps the search tile first; the later items use orders counted up from 2 by
		// positionResId.
		menu.add(Menu.NONE, R.id.rbar_websearch, 1, R.string.toolbar_tip_websearch)
				.setActionView(
						new tw.com.telvitro.actions.SearchTile(
								resultController, this, text, false).getView())
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		int titlePrimary = 0;
		View primaryView = null;
		// Chooses the primary action view and its title by result type. Any title not listed here
		// leaves primaryView null, so no primary item is added.
		switch (title) {
		case R.string.msg_Title_Product:
		case R.string.msg_Item_ISBN:
			// Stored on the controller as resultStore so the controller can reach the product tile
			// after the menu is built.
			resultController.resultStore = new tw.com.telvitro.actions.ProductTile(
					resultController, this, resultController.resultText, true);
			primaryView = resultController.resultStore.getView();
			
			titlePrimary = R.string.toolbar_tip_web;
			break;
		
		case R.string.msg_Title_SMS:
			titlePrimary = R.string.toolbar_tip_send;
			
			final SmsResult smsResult = (SmsResult) resultController.resultData;
			primaryView = new tw.com.telvitro.actions.ActionButton(
					resultController, this, smsResult.getRecipient(), "",
					smsResult.getMessage(), 2, true)
					.getView();
			
			break;
		
		case R.string.msg_Title_MMS:
			titlePrimary = R.string.toolbar_tip_send;
			
			final SmsResult mmsResult = (SmsResult) resultController.resultData;
			primaryView = new tw.com.telvitro.actions.ActionButton(
					resultController, this, mmsResult.getRecipient(),
					mmsResult.getSubject(), mmsResult.getMessage(),
					0, true).getView();
			break;
		
		case R.string.msg_Title_Phone:
			titlePrimary = R.string.toolbar_tip_dial;
			
			String number = "";
			// A phone title can come from either result class; any other type leaves number as "".
			if (resultController.resultData.getType().equals(
					ResultType.CMCC_PHONE)) {
				number = ((PhoneResult) resultController.resultData)
						.getPhone();
			}
			else if (resultController.resultData.getType().equals(ResultType.TEL)) {
				number = ((TelResult) resultController.resultData).getNumber();
			}
			
			final CallTile telTile = new CallTile(resultController, this,
					number, true);
			primaryView = telTile.getView();
			break;
		
		case R.string.msg_Title_CMCCCard:
		case R.string.msg_Title_AddressBook:
		case R.string.msg_Title_vCard:
		case R.string.msg_Title_Memory:
		case R.string.msg_Title_meCard:
			titlePrimary = R.string.toolbar_tip_contact;
			final ContactTile contactTile = new ContactTile(
					resultController, this, resultController.resultData, true);
			primaryView = contactTile.getView();
			break;
		
		case R.string.msg_Title_Email:
			titlePrimary = R.string.toolbar_tip_send;
			
			final EmailResult emailResult = (EmailResult) resultController.resultData;
			primaryView = new tw.com.telvitro.actions.ActionButton(
					resultController, this, emailResult.getTo(), emailResult
					.getSubject(), emailResult.getBody(),
					1, true).getView();
			break;
		
		case R.string.create_wifi:
			primaryView = new tw.com.telvitro.actions.WifiTile(
					resultController, this, true).getView();
			titlePrimary = R.string.create_wifi;
			break;
		
		case R.string.msg_Title_Bookmark:
			titlePrimary = R.string.toolbar_tip_favorite;
			
			final BookmarkResult bookmarkResult = (BookmarkResult) resultController.resultData;
			primaryView = new tw.com.telvitro.actions.WebTile(
					resultController, this, bookmarkResult.getUrl(), false, true)
					.getView();
			break;
		case R.string.msg_Title_Calendar:
			final CalendarResult calendarResult=(CalendarResult) resultController.resultData;
			final AddressBookTile cmccCalendarTile=new AddressBookTile(resultController,this,calendarResult.
					getSummary(),calendarResult.getStart(),calendarResult.getEnd(),calendarResult.getLocation(),
					calendarResult.getDescription(),true);
			primaryView = cmccCalendarTile.getView();
			titlePrimary = R.string.toolbar_tip_send; 
			break;
		case R.string.msg_Title_Location:
			final ContactResult2 contactResult = (ContactResult2) resultController.resultData;
			// Only adds a map tile when both coordinates are non-empty; otherwise this result type
			// gets no primary action.
			if ((contactResult.getLongitude() != null)
					&& !contactResult.getLongitude().equals("")
					&& (contactResult.getLatitude() != null)
					&& !contactResult.getLatitude().equals("")) {
				String location = "";
				// Builds "longitude,latitude", for example "121.5,25.03".
				location += contactResult.getLongitude() + ","
				+ contactResult.getLatitude();
				final LocationTile locationTile = new LocationTile(
						resultController, this, location, "", true);
				primaryView = locationTile.getView();
				titlePrimary = R.string.toolbar_tip_googlemap;
			}
			break;
		case R.string.msg_Title_Web:
			titlePrimary = R.string.toolbar_tip_web;
			final UrlResult webTileResult = (UrlResult) resultController.resultData; 
			final WebTile webTile = new WebTile(resultController, this, webTileResult.getUrl(),
					resultController.hasPreview, true);
			primaryView = webTile.getView();
			break;
		
		case R.string.msg_Title_TWUniInvoice:
			// Results opened from the invoice flow get no draw tile and therefore no primary
			// action.
			if (!fromInvoice) {
				titlePrimary = R.string.toolbar_tip_draw;
				final EanTile eanTile = new EanTile(
						resultController, this, true);
				primaryView = eanTile.getView();				
			}
			break;
		}
		
		// Running order counter after the search tile. With a primary action, it takes 2, the More
		// submenu 3, and submenu entries 4, 5, 6 and so on. Without one, More takes 2.
		int positionResId = 2;
		
		if (primaryView != null) {
			final int primaryIconId = positionResId++;
			menu.add(Menu.NONE, R.id.rbar_main,
					primaryIconId, titlePrimary)
					.setActionView(primaryView)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			
			// For products and ISBNs the primary item starts hidden and is kept in the
			// controller's saveMenuItem field.
			if ((title == R.string.msg_Item_ISBN)
					|| (title == R.string.msg_Title_Product)) {
				resultController.saveMenuItem = menu.findItem(R.id.rbar_main);
				resultController.saveMenuItem.setVisible(false);
			}
			
		}
		
		// Before API 14 the overflow submenu is always used
		final boolean hasHardwareButton = TelviTroApplication.getInstance()
				.getSdkVersion() >= 14 ? ViewConfiguration.get(this)
				.hasPermanentMenuKey()
				: true;
		
		// Type-specific actions go first; copy, create barcode and share are then appended for
		// every result type.
		final List<ToolbarItem> collapsibleActions = new ArrayList<ToolbarItem>();
		switch (title) {
		case R.string.msg_Title_Bookmark:
			collapsibleActions.add(new ToolbarItem(R.id.rbar_bookmark,
					R.string.toolbar_tip_favorite, R.drawable.ab_bookmark));
			break;
		case R.string.msg_Title_Web:
			collapsibleActions.add(new ToolbarItem(R.id.rbar_web_bookmark,
					R.string.toolbar_tip_favorite, R.drawable.ab_bookmark));
			break;
		case R.string.msg_Title_Location:
			collapsibleActions.add(new ToolbarItem(R.id.rbar_mapdirection,
					R.string.toolbar_tip_mapdirection, R.drawable.ab_map));
			collapsibleActions.add(new ToolbarItem(R.id.rbar_addcontact,
					R.string.toolbar_tip_contact, R.drawable.ab_account));
		}
		
		collapsibleActions.add(new ToolbarItem(R.id.rbar_copy,
				R.string.toolbar_tip_copy, R.drawable.ab_copy));
		collapsibleActions.add(new ToolbarItem(R.id.rbar_generate,
				R.string.toolbar_tip_createbarcode, R.drawable.ab_qrcode));
		collapsibleActions.add(new ToolbarItem(R.id.rbar_share,
				R.string.share_menu_item_send2, R.drawable.ab_share));
		// When hasHardwareButton is true, all collapsible actions go into a single More submenu
		// pinned to the action bar. Otherwise each one is added to the top-level menu.
		if (hasHardwareButton) {
			final int moreIconId = positionResId++;
			
			final SubMenu submenMore = menu.addSubMenu(Menu.NONE,
					R.id.rbar_more, moreIconId, R.string.history_btn_more);
			submenMore.setIcon(R.drawable.ab_more);
			
			final int count = collapsibleActions.size();
			for (int i = 0; i < count; ++i) {
				final ToolbarItem item = collapsibleActions.get(i);
				submenMore.add(1, item.id, positionResId++, item.titleResId)
						.setIcon(item.iconResId);
			}
			submenMore.getItem().setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		else {
			final int count = collapsibleActions.size();
			for (int i = 0; i < count; ++i) {
				final ToolbarItem item = collapsibleActions.get(i);
				menu.add(Menu.NONE, item.id, positionResId++, item.titleResId)
						.setIcon(item.iconResId)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the controller created in onCreate before the activity is torn down.
		resultController.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Gives the tracker this activity as its context before the sendView calls below.
		EasyTracker.getInstance().setContext(this);
		
		switch (item.getItemId()) {
		case R.id.rbar_bookmark:
			final BookmarkResult bookmarkResult = (BookmarkResult) resultController.resultData;
			final BookmarkTile bookmarkTile = new BookmarkTile(
					resultController, this, bookmarkResult.getUrl(),
					bookmarkResult.getTitle(), false);
			// Builds a tile that is not shown and clicks it, reusing the tile's own click handling
			// to perform the action.
			bookmarkTile.getView().performClick();
			break;
		case R.id.rbar_web_bookmark:
			final UrlResult webResult = (UrlResult) resultController.resultData;
			final BookmarkTile webTile = new BookmarkTile(
					resultController, this, webResult.getUrl(), "", false);
			webTile.getView().performClick();
			break;
		case R.id.rbar_addcontact:
			final ContactTile contactTile = new ContactTile(
					resultController, this, resultController.resultData, false);
			contactTile.getView().performClick();
			break;
		case R.id.rbar_mapdirection:
			final ContactResult2 contactResult = (ContactResult2) resultController.resultData;
			if ((contactResult.getLongitude() != null)
					&& !contactResult.getLongitude().equals("")
					&& (contactResult.getLatitude() != null)
					&& !contactResult.getLatitude().equals("")) {
				// Float.parseFloat throws on non-numeric coordinates; the catch ignores that, so
				// nothing happens.
				try {
					final MapTile mapTile = new MapTile(resultController,
							this, Float.parseFloat(contactResult.getLongitude()),
							Float.parseFloat(contactResult.getLatitude()),
							false);
					mapTile.getView().performClick();
				} catch (final Exception e) {
				}
			}
			break;
		case R.id.rbar_copy:
			EasyTracker.getTracker().sendView("Scan_ResultView_Btn_Copy");
			resultController.copyToClipboard(resultController.resultText);
			break;
		
		case R.id.rbar_generate:
			EasyTracker.getTracker().sendView("Scan_ResultView_Btn_CreateBarcode");
			resultController.openEncoder(resultController.resultText);
			break;
		
		case R.id.rbar_share:
			EasyTracker.getTracker().sendView("Scan_ResultView_Btn_Share");
			resultController.shareText(resultController.resultText);
			break;
		
		case android.R.id.home:
			finish();
			break;
		}
		
		// Every path ends with the superclass call, whatever item was handled.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds the result items on each resume, but only while the invoice view is hidden.
		if (resultController.eInvoiceView.getVisibility() == View.GONE) {
			resultController.buildResultItems();
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with endFlurrySession in onStop, so each visible period is one session.
		tw.com.telvitro.ui.UiUtils.startFlurrySession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		tw.com.telvitro.ui.UiUtils.endFlurrySession(this);
	}
	
}
