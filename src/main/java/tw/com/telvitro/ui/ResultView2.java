/*
 * Shows one decoded barcode result: setResultData stores the raw text and flags, then display
 * parses it into a Result, saves it to history, may hand it straight to another action, and
 * otherwise sets the title, type icon, header and whichever preview panels apply, after which
 * buildResultItems fills the item list. Preview content is first read from a content-provider
 * cache keyed by URL, text or coordinates and shown at once, while ContentLoadTask reloads it in
 * the background; loaded text comes back through dispatchResult into updateWebPreview. For invoice
 * codes, the number, random code and term live in static fields that the static query and panel
 * methods read, so display must set them first. The activity and most invoice views are static as
 * well, so the constructor must run before any static method is used.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvitro.R;

import com.actionbarsherlock.view.MenuItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.telvitro.Encoder;
import tw.com.telvitro.InvoiceParser;
import tw.com.telvitro.PrizeParser;
import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.actions.HistorySaver;
import tw.com.telvitro.actions.ProductTile;
import tw.com.telvitro.common.executor.AsyncTaskExecInterface;
import tw.com.telvitro.common.executor.AsyncTaskExecManager;
import tw.com.telvitro.model.PreviewInfo;
import tw.com.telvitro.model.ProductPreviewInfo;
import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.result.BarcodeFormat;
import tw.com.telvitro.result.BookmarkResult;
import tw.com.telvitro.result.ContactResult2;
import tw.com.telvitro.result.EmailResult;
import tw.com.telvitro.result.PhoneResult;
import tw.com.telvitro.result.RawResult;
import tw.com.telvitro.result.Result;
import tw.com.telvitro.result.ResultParser;
import tw.com.telvitro.result.ResultType;
import tw.com.telvitro.result.SmsResult;
import tw.com.telvitro.result.TelResult;
import tw.com.telvitro.result.UrlResult;
import tw.com.telvitro.result.WifiResult;
import tw.com.telvitro.services.ActionService;

/**
 * Holds the state of one result screen; each new instance overwrites the static activity and view
 * fields, so static methods always act on the newest screen.
 */
public final class ResultView2 {

	/**
	 * Shared by every static method here; assigned in the constructor, so a later instance
	 * replaces it for all callers.
	 */
	public static Activity activity;
	protected ActionService shareService;

	/**
	 * Fourth ';'-separated field of the encoded invoice, set in display and passed on to
	 * PendingInvoiceTask.
	 */
	String invoiceSeller = "";
	/**
	 * Text exactly as given to setResultData; the history saver gets this, while parsing and
	 * previews use the normalized resultText.
	 */
	private String rawData = null;
	/**
	 * Short format code such as "qr" or "ean13"; display maps it to the window title and to a
	 * BarcodeFormat.
	 */
	private String codeType = null;
	private String sourceTag = null;
	boolean networkAvailable = false;
	private String resultId = null;
	public ProductTile resultStore;
	public MenuItem saveMenuItem;
	public String resultText = null;
	public Result resultData = null;
	/**
	 * When true, auto-open preferences are not reloaded, nothing is saved to history, and preview
	 * loads start with the history variant of each task code.
	 */
	private boolean fromHistory = false;
	/**
	 * Auto-open flags are read from preferences in display only for fresh scans; autoOpenWifi is
	 * static and so keeps its last value across instances.
	 */
	private boolean autoOpenWeb = false;
	private boolean autoOpenPhone = false;
	private boolean autoOpenSms = false;
	private boolean autoOpenEmail = false;
	private boolean autoOpenVcard = false;
	/**
	 * Forced false in the China edition; otherwise read from the "settings_webpreview" preference,
	 * which defaults to true.
	 */
	private boolean webPreviewEnabled = false;
	/**
	 * When set, showMap loads the map only while Wi-Fi is connected.
	 */
	boolean wifiTransfer = false;

	public boolean hasPreview = false;
	/**
	 * True only for PRODUCT results; updateWebPreview then moves the title into the header and may
	 * enable the save menu item.
	 */
	public boolean isCompact = false;

	/**
	 * Backing list shared with galleryAdapter; updateWebPreview changes its contents in place, so
	 * the adapter keeps the same list reference and only needs a data-changed notice.
	 */
	private List listItems = new ArrayList();
	static RelativeLayout lastRelative;
	/**
	 * Click count and view count from the last preview; recordView and recordClick bump
	 * currentCount and recompute the percentage against totalCount.
	 */
	private float currentCount = 0;
	private float totalCount = 0;
	public final LayoutInflater inflater;
	private LinearLayout listHeader;
	private TextView showHeader;
	private LinearLayout resultList;
	private LinearLayout webPreviewFrame;
	private LinearLayout webPreview;
	private Gallery webIcons;
	private TextView webTitle;
	private TextView webDesc;
	private TextView webViewCount;
	private TextView webClickCount;
	LinearLayout waitScreen;
	TextView loadingText;
	private ImageGalleryAdapter galleryAdapter;
	private LinearLayout placePreviewFrame;
	private WebView mapView;
	LinearLayout locWaitScreen;
	LinearLayout invAllWait;
	public RelativeLayout mainRelative;
	RelativeLayout invUserPermission;
	static RelativeLayout invParseDetail;
	static TextView invShowNumber;
	static TextView invIsPrize;
	static TextView invStore;
	static TextView invPurchaseDate;
	static TextView invDetail;
	static TextView invPrice;
	static TextView invNoNet;
	static TextView itemNames;
	static TextView itemQuantity;
	static ImageView invoiceImage2;
	static View invUnderline;
	Button permitButton;
	public LinearLayout eInvoiceView;
	SharedPreferences guiPrefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Set from the encoded invoice in display and used as selection arguments by
	 * loadInvoiceDetails, hasStoredInvoice and updateInvoicePrize, so those return nothing useful
	 * before display has run for an invoice.
	 */
	static String invoiceNumber = "";
	static String invoiceRandom = "";
	static String invoiceTerm = "";
	static String extraText = "";
	/**
	 * Reset to zero by the constructor; display hides the invoice detail panel while it is above
	 * zero and a network is available.
	 */
	static int pendingCount = 0;
	/**
	 * -1 when no number matches or the code is unknown, 0 for result code "901", and 1 to 8 by
	 * which comparison in updateInvoicePrize matched first; written to PROPID_STATUS.
	 */
	static int prizeStatus = -1;
	public static boolean autoOpenWifi = false;

	private static final int NO_RESULT_TYPE = -1;
	private static final int TYPE_NONE = 0;
	private static final int TYPE_WEB = 1;
	private static final int TYPE_PHONE = 2;
	private static final int TYPE_SMS = 3;
	private static final int TYPE_EMAIL = 4;
	private static final int TYPE_VCARD = 5;
	private static final int TYPE_GEO = 6;
	private static final int TYPE_WIFI = 7;
	private static final int TYPE_INVOICE = 8;

	/**
	 * Binds every view through findViewById, so the activity's content view must already be set;
	 * an id missing from the layout gives null and the later calls on it throw.
	 */
	public ResultView2(Activity activity) {
		ResultView2.activity = activity;
		inflater = (LayoutInflater) ResultView2.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listHeader = (LinearLayout) activity.findViewById(R.id.listheader);
		showHeader = (TextView) activity.findViewById(R.id.showheader);
		resultList = (LinearLayout) activity.findViewById(R.id.resultlist);
		webPreviewFrame = (LinearLayout) activity
				.findViewById(R.id.webpreviewframe);
		webPreview = (LinearLayout) activity.findViewById(R.id.webpreview);
		webIcons = (Gallery) activity.findViewById(R.id.webicons);
		webTitle = (TextView) activity.findViewById(R.id.webtitle);
		webDesc = (TextView) activity.findViewById(R.id.webdesc);
		webViewCount = (TextView) activity.findViewById(R.id.web_viewcount);
		webClickCount = (TextView) activity.findViewById(R.id.web_clickcount);
		waitScreen = (LinearLayout) activity.findViewById(R.id.waitscreen);
		loadingText = (TextView) activity.findViewById(R.id.txtLoad);
		placePreviewFrame = (LinearLayout) activity
				.findViewById(R.id.placepreviewframe);
		mapView = (WebView) activity.findViewById(R.id.mapview);
		locWaitScreen = (LinearLayout) activity.findViewById(R.id.locwaitscreen);
		invAllWait = (LinearLayout) activity.findViewById(R.id.invallwait);
		mainRelative = (RelativeLayout) activity.findViewById(R.id.main_relative);
		invUserPermission = (RelativeLayout) activity
				.findViewById(R.id.inv_user_permission);
		invParseDetail = (RelativeLayout) activity.findViewById(R.id.inv_parse_detail);
		lastRelative = (RelativeLayout) activity.findViewById(R.id.last_relative);
		permitButton = (Button) activity.findViewById(R.id.btnPermit);
		eInvoiceView = (LinearLayout) activity.findViewById(R.id.einvoiceview);
		invShowNumber = (TextView) activity.findViewById(R.id.inv_shownumber);
		invIsPrize = (TextView) activity.findViewById(R.id.inv_isprize);
		invStore = (TextView) activity.findViewById(R.id.inv_store);
		invPurchaseDate = (TextView) activity.findViewById(R.id.inv_purchase_date);
		invDetail = (TextView) activity.findViewById(R.id.inv_detail);
		invPrice = (TextView) activity.findViewById(R.id.inv_price);
		invNoNet = (TextView) activity.findViewById(R.id.inv_nonet);
		itemNames = (TextView) activity.findViewById(R.id.itemnames);
		itemQuantity = (TextView) activity.findViewById(R.id.itemquant);
		invoiceImage2 = (ImageView) activity.findViewById(R.id.invoice_img);
		invUnderline = (View) activity.findViewById(R.id.inv_underline);
		// Both the preference reader and the editor come from the same "GUIProfile" file opened in
		// private mode (0).
		guiPrefs = activity.getSharedPreferences("GUIProfile", 0);
		prefsEditor = activity.getSharedPreferences("GUIProfile", 0).edit();

		// The invoice image and detail panels start hidden (8 is View.GONE) and are revealed only
		// once prize or detail data has been evaluated.
		invoiceImage2.setVisibility((View.GONE));
		invParseDetail.setVisibility(8);
		lastRelative.setVisibility(8);
		// Cleared here because the static count would otherwise carry over from a previous screen.
		pendingCount = 0;

		shareService = new ActionService(activity);

		// Set up image gallery.
		galleryAdapter = new ImageGalleryAdapter(this, ResultView2.activity,
				listItems);
		// The adapter and updateWebPreview share listItems, so the gallery shows whatever images
		// the last preview supplied.
		webIcons.setAdapter(galleryAdapter);
		webIcons.setSelection(1);
	}

	// Load invoice details to show in the device view.
	public static String loadInvoiceDetails(ContentResolver resolver) {
		String invoiceDetail = "";
		// Matches the current invoice number, random code and term, and skips rows whose details
		// are empty or null.
		String selection = "PROPID_KEY = ? AND PROPID_RANDOM = ? AND PROPID_TERM = ? AND PROPID_DETAILS <> '' AND PROPID_DETAILS is not null";
		String[] selectionArgs = new String[] {
				invoiceNumber,
				invoiceRandom,
				invoiceTerm
			};
		Cursor detailsCursor = null;
		try {
			// Queries all columns; column 6 is read below as the stored details JSON.
			detailsCursor = resolver.query(TelviTroContract.TWE_INVOICE_URI,
					null, selection, selectionArgs, null);
			if (detailsCursor != null) {
				detailsCursor.moveToFirst();
				// Each row overwrites invoiceDetail, so the last matching row's text is returned;
				// an empty cursor fails the loop test at once and "" is returned.
				while (!detailsCursor.isAfterLast()) {
					invoiceDetail = detailsCursor.getString(6);

					try {
						JSONObject result = new JSONObject(invoiceDetail);
						// A status that differs from the invoice_return_ok string shows the "not
						// uploaded yet" notice; a details string that is not JSON skips this check
						// but is still returned.
						String status = result.getString("invStatus");
						if (!status
								.trim()
								.equals(activity
										.getString(R.string.invoice_return_ok))) {
							invNoNet.setVisibility((View.VISIBLE));
							invNoNet.setText(R.string.invoice_upload_notyet);
						}
					} catch (JSONException e) {
					}
					detailsCursor.moveToNext();
				}
				detailsCursor.close();
			}
		} catch (Exception e) {
		} finally {
			// Closes the cursor when the normal close above was skipped by an exception.
			if (detailsCursor != null) {
				if (!detailsCursor.isClosed()) {
					detailsCursor.close();
				}
			}
		}
		return invoiceDetail;
	}

	// Read the newest cached content stored for a key.
	private static String readInvoiceContent(String key, Uri uri) {
		// An empty key skips the query and returns "".
		String content = "";
		if (key.length() > 0) {
			// "LIMIT 1" appended to the sort order keeps only the newest row by save time, so the
			// loop below runs at most once.
			Cursor historyCursor = activity.getContentResolver().query(
					uri,
					new String[] { "PROPID_CONTENT" }, "PROPID_KEY = ?",
					new String[] { key },
					"PROPID_SAVETIME Desc LIMIT 1");
			if (historyCursor != null) {
				historyCursor.moveToFirst();
				while (!historyCursor.isAfterLast()) {
					content = historyCursor.getString(0).toString();
					historyCursor.moveToNext();
				}
				historyCursor.close();
			} else {
				content = "";
			}

		}
		return content;
	}

	// Show a loaded preview result and cache it when it came from the network.
	void dispatchResult(int codeType, String key, String result) {
		// Results for codes 2, 103 and 106 are ignored entirely; every other code either updates
		// the preview or shows the load-failure text.
		if (codeType != 2 && codeType != 103 && codeType != 106) {
			if (result.length() <= 0) {
				showLoadFailure();
			} else {
				// Codes 105, 104 and 0 carry web preview JSON, but only 0 and 104 are saved to the
				// web cache; 105 is used for text just read from that cache, so it is shown
				// without being written back.
				if (codeType == 105 || codeType == 104 || codeType == 0) {
					PreviewInfo info = PreviewInfo.parse(result);
					if (info != null) {
						switch (codeType) {
						case 0:
						case 104:
							saveInvoiceRecord(key, result,
									TelviTroContract.WEB_PREVIEW_URI);
							break;
						default:
							break;
						}
						updateWebPreview(info.getImages(), info.getTitle(),
								info.getDescription(), info.getViewCount(), info
										.getClickCount(), null);
						return;
					}
				} else if (codeType == 107 || codeType == 108 || codeType == 7) {
					ProductPreviewInfo info = ProductPreviewInfo.parse(result);
					if (info != null) {
						switch (codeType) {
						case 7:
						case 108:
							saveInvoiceRecord(key, result,
									TelviTroContract.PRODUCT_PREVIEW_URI);
							break;
						default:
							break;
						}
						updateWebPreview(info.getImages(), info.getTitle(),
								info.getDescription(), info.getViewCount(), info
										.getClickCount(), info.getExtra());
						return;
					}
				}
				// Reached when the code belongs to neither group or the parser returned null; for
				// example code 111 with non-empty text only shows the failure notice, and only if
				// no preview is visible yet.
				showLoadFailure();
			}
		}
	}

	// Set invoice details.
	public static void updateInvoicePanel(String newRawData) {
		// Empty data shows just the invoice number and hides every detail view.
		if (newRawData.equals("")) {
			invShowNumber.setText(invoiceNumber);
			invPurchaseDate.setVisibility(View.GONE);
			invDetail.setVisibility(View.GONE);
			invPrice.setVisibility(View.GONE);
			invStore.setVisibility(View.GONE);
			itemQuantity.setVisibility(View.GONE);
			itemNames.setVisibility(View.GONE);
			lastRelative.setVisibility((View.GONE));
			invParseDetail.setVisibility((View.GONE));
		} else {
			String store, date;
			String[] listItem = null;
			String[] listPrice = null;
			String[] listQuant = null;
			String detailName = "";
			String detailPrice = "";
			double sumPrice = 0;
			// Seller, amounts, descriptions, date and quantities come from the InvoiceParser
			// getters, with every "null" substring removed, including one inside a real name.
			InvoiceParser inv = new InvoiceParser();
			JSONObject json = InvoiceParser.parseInvoice(newRawData);
			if (json != null) {
				try {
					String resultCode = json.getString("code");
					// Only result code "200" fills the panel; any other code hides the details.
					if (resultCode.equals("200")) {
						invNoNet.setVisibility(View.GONE);
						store = inv.getSellerName().replace("null", "");
						String amountList = inv.getAmounts().replace("null", "");
						String descList = inv.getDescriptions().replace("null", "");
						date = inv.getInvoiceDate().replace("null", "");
						String qtyList = inv.getQuantities().replace("null", "");
						// Names, quantities and amounts are ';'-separated lists aligned by index.
						listItem = descList.split(";");
						listQuant = qtyList.split(";");
						String[] quant = amountList.split(";");
						listPrice = quant;

						// Names and quantities are built only when both lists have the same
						// length; otherwise both columns stay empty. For "Tea;Cake" and "2;1" the
						// names become "Tea\nCake\n" and the quantities " X 2\n X 1\n".
						if (listItem.length == listQuant.length) {
							for (int i4 = 0; i4 < listItem.length; i4++) {
								String currentItem = listItem[i4].trim().replace(";",
										"");
								currentItem = currentItem + "\n";
								detailName += currentItem;
								String currentQuant = listQuant[i4].trim().replace(";",
										"");
								currentQuant = " X " + currentQuant;
								currentQuant = currentQuant + "\n";
								detailPrice += currentQuant;
							}
						}
						// Adds every amount, so "30;45" shows "75.0" through Double.toString; a
						// non-numeric amount throws NumberFormatException, which the
						// RuntimeException handler below turns into a hidden panel.
						for (int a = 0; a < listPrice.length; a++) {
							sumPrice += Double.parseDouble(listPrice[a]);
						}

						invPurchaseDate.setText(activity
								.getString(R.string.invoice_purchase_date)
								+ date);
						invDetail.setText(activity.getString(R.string.invoice_detail)
								+ "\n");
						invPrice.setText(Double.toString(sumPrice));
						invStore.setText(activity.getString(R.string.invoice_store)
								+ store);
						itemQuantity.setText(detailPrice);
						itemNames.setText(detailName);

					} else {
						// Codes "915" and "950" show their own notices; any other non-200 code
						// hides the details without a notice.
						if (resultCode.equals("915")) {
							invNoNet.setVisibility((View.VISIBLE));
							invNoNet.setText(R.string.invoice_nodetail);
						} else if (resultCode.equals("950")) {
							invNoNet.setVisibility((View.VISIBLE));
							invNoNet.setText(R.string.invoice_exceed_max);
						}
						invPurchaseDate.setVisibility(View.GONE);
						invDetail.setVisibility(View.GONE);
						invPrice.setVisibility(View.GONE);
						invStore.setVisibility(View.GONE);
						itemQuantity.setVisibility(View.GONE);
						itemNames.setVisibility(View.GONE);
						lastRelative.setVisibility((View.GONE));
						invParseDetail.setVisibility((View.GONE));
					}
				} catch (JSONException e) {
					invPurchaseDate.setVisibility(View.GONE);
					invDetail.setVisibility(View.GONE);
					invPrice.setVisibility(View.GONE);
					invStore.setVisibility(View.GONE);
					itemQuantity.setVisibility(View.GONE);
					itemNames.setVisibility(View.GONE);
					lastRelative.setVisibility((View.GONE));
					invParseDetail.setVisibility((View.GONE));
				} catch (RuntimeException e) {
					invPurchaseDate.setVisibility(View.GONE);
					invDetail.setVisibility(View.GONE);
					invPrice.setVisibility(View.GONE);
					invStore.setVisibility(View.GONE);
					itemQuantity.setVisibility(View.GONE);
					itemNames.setVisibility(View.GONE);
					lastRelative.setVisibility((View.GONE));
					invParseDetail.setVisibility((View.GONE));
				}
			}
		}
	}

	// Shown map information in the device view.
	private void showMap(String longitude, String latitude) {
		// The map loads only with a network connection and, when wifiTransfer is set, only over
		// Wi-Fi; otherwise the map view is left as it was.
		boolean isNetworkConnected = UiUtils
				.isNetworkConnected(ResultView2.activity);
		if (isNetworkConnected) {
			boolean isWifiConnected = UiUtils
					.isWifiConnected(ResultView2.activity);
			if (!wifiTransfer || isWifiConnected) {
				try {
					// Non-numeric coordinates throw NumberFormatException, caught below, so the
					// map stays hidden; the URL and script both put the longitude argument first.
					double lng = Double.parseDouble(longitude.trim());
					double lat = Double.parseDouble(latitude.trim());
					mapView.setVisibility(View.VISIBLE);
					String url = "https://maps.google.com/maps?q=" + lng
							+ "," + lat + "&output=embed&z=17";

					String script = "javascript:initialize();centerAt("
							+ lng + "," + lat + ");map.setZoom(17);";

					// JavaScript is turned on before loading so the page can run the script handed
					// to UrlLoadingWebClient.
					mapView.getSettings().setJavaScriptEnabled(true);

					WebViewClient webViewClient = new UrlLoadingWebClient(this,
							script);
					mapView.setWebViewClient(webViewClient);
					mapView.loadUrl(url);
				} catch (RuntimeException e) {
				}
			}
		}
	}

	// Save preview content for a key, keeping at most 500 rows.
	private static void saveInvoiceRecord(String key, String newRowData, Uri uri) {
		boolean hasRecord = false;
		Cursor rawHistoryCursor = null;
		// Nothing is written when the key or the content is empty.
		if (key.length() > 0 && newRowData.length() > 0) {
			// Search the database to see if we have duplicate
			// or not.
			rawHistoryCursor = activity.getContentResolver().query(
					uri,
					new String[] { "NO" },
					"PROPID_KEY = ?", new String[] { key },
					"NO Desc");
			if (rawHistoryCursor != null) {
				rawHistoryCursor.moveToFirst();
				while (!rawHistoryCursor.isAfterLast()) {
					hasRecord = true;

					rawHistoryCursor.moveToNext();
				}
				rawHistoryCursor.close();
			} else {
				hasRecord = false;
			}

			// If we have duplicate, only update it. Otherwise add one.
			if (hasRecord) {
				try {
					String saveTime = UiUtils.currentUtcTimestamp();
					ContentValues values = new ContentValues();
					values.put("PROPID_SAVETIME", saveTime);
					values.put("PROPID_CONTENT", newRowData);
					activity.getContentResolver().update(
							uri,
							values,
							"PROPID_KEY = ?", new String[] { key });
				} catch (SQLException e) {
				}

			} else {
				String saveTime = UiUtils.currentUtcTimestamp();
				ContentValues values = new ContentValues();
				values.put("PROPID_SAVETIME", saveTime);
				values.put("PROPID_KEY", key);
				values.put("PROPID_CONTENT", newRowData);
				rawHistoryCursor = null;
				try {
					ContextWrapper context = new ContextWrapper(activity);
					// Lists all rows in ascending NO order to find the oldest one when the table
					// is full.
					rawHistoryCursor = context.getContentResolver().query(uri,
							new String[] { "NO" },
							null, null, "NO");
					// At 500 or more rows the row with the smallest NO, and any below it, is
					// deleted before inserting; with rows numbered 1 to 500, "NO <= 1" removes one
					// row and the insert brings the count back to 500.
					if (rawHistoryCursor != null
							&& rawHistoryCursor.getCount() >= 500) {
						rawHistoryCursor.moveToFirst();
						String startOId = "";
						// Reads only the first row, which is the smallest NO because of the
						// ascending sort, then leaves the loop.
						while (!rawHistoryCursor.isAfterLast()) {
							startOId = rawHistoryCursor.getString(0).toString();
							break;
						}
						rawHistoryCursor.close();
						if (startOId.length() > 0) {
							context.getContentResolver().delete(
									uri,
									"NO <= " + startOId, null);
						}
					}
					context.getContentResolver().insert(uri, values);

				} catch (SQLException e) {
				} finally {
					if (rawHistoryCursor != null) {
						if (!rawHistoryCursor.isClosed()) {
							rawHistoryCursor.close();
						}
					}
				}
			}
		}
	}

	// Shown all QR code items.
	private void showResultItems(ArrayList arrayList) {
		// An empty list leaves the rows already on screen untouched.
		if (!arrayList.isEmpty()) {

			// Clears the previous rows so repeated calls do not stack items.
			resultList.removeAllViews();
			int length = arrayList.size();
			String extraText = resultData.getText();
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (int index = 0; index < length; index++) {

				// A single item with no header text is shown as plain content with its title
				// container hidden and no link detection.
				if (length <= 1 && (extraText == null || extraText.equals(""))) {
					View view = inflater.inflate(
							R.layout.decode_result_list_content, null);

					LinearLayout item = (LinearLayout) view
							.findViewById(R.id.ItemContent);
					TextView textView = (TextView) view.findViewById(R.id.ItemText);
					item.setVisibility(View.GONE);
					textView.setText(((Map) arrayList.get(index)).get("data")
							.toString());
					resultList.addView(view);

				} else {

					// Get title and data from array list.
					int title = Integer.parseInt(((Map) arrayList.get(index))
							.get("itemTitle").toString());
					String data = ((Map) arrayList.get(index)).get("data").toString();
					View resultItemView;

					// Items titled msg_Item_Context use the content layout; all others use the
					// title-and-value item layout.
					if (title == R.string.msg_Item_Context) {
						resultItemView = inflater.inflate(
								R.layout.decode_result_list_content, null);
					} else {
						resultItemView = inflater.inflate(
								R.layout.decode_result_list_item, null);
					}

					if (resultItemView != null) {
						TextView titleText = (TextView) resultItemView
								.findViewById(R.id.ItemTitle);
						TextView dataText = (TextView) resultItemView
								.findViewById(R.id.ItemText);

						titleText.setText(title);
						dataText.setText(data);
						// Turns web addresses, email addresses, phone numbers and map addresses in
						// the text into clickable links.
						Linkify.addLinks(dataText, Linkify.ALL);
						resultList.addView(resultItemView);
					}
				}

			}
		}
	}

	// Set web preview information.
	private void updateWebPreview(List items, String newTitle, String newDesc,
			String newViewCount, String newClickCount, String newExtra) {
		// An empty or null image list hides the gallery but leaves the old images in listItems.
		if (items != null && items.size() > 0) {
			listItems.clear();
			listItems.addAll(items);
			galleryAdapter.notifyDataSetChanged();
			webIcons.setVisibility(View.VISIBLE);

		} else {
			webIcons.setVisibility(View.GONE);
		}
		// The title is set only when it differs from the raw result text; otherwise webTitle keeps
		// its previous text.
		if (!newTitle.equals(resultText)) {
			webTitle.setText(newTitle);
		}
		// In compact (product) mode the title moves into the header instead of the preview body.
		if (isCompact) {
			webTitle.setVisibility(View.GONE);
			showHeader.setText(newTitle);

		}
		if (newDesc != null && newDesc.length() > 0) {
			webDesc.setText(newDesc);
			webDesc.setVisibility(View.VISIBLE);

		} else {
			webDesc.setVisibility(View.GONE);
		}
		// The view count is shown as given; a non-numeric or null count throws and shows "-".
		webViewCount.setText(newViewCount);
		try {
			totalCount = Float.valueOf(newViewCount);
			currentCount = Float.valueOf(newClickCount);
			// For 200 views and 50 clicks the rate is round(0.25 * 100) = 25%; a zero view count
			// does not throw, since float division gives Infinity or NaN, which Math.round turns
			// into Integer.MAX_VALUE or 0.
			int clickRate = Math.round((currentCount / totalCount) * 100);
			webClickCount.setText(String.valueOf(clickRate) + "%");

		} catch (Exception e) {
			webClickCount.setText("-");
		}

		// Extra product data is stored only in compact mode with a save menu item present, and
		// resultStore must be non-null when this branch runs.
		if (isCompact && newExtra != null && newExtra.length() > 0 && saveMenuItem != null) {
			resultStore.setExtra(newExtra);
			saveMenuItem.setVisible(true);
		}
		// Once the preview is visible, showLoadFailure no longer replaces the loading text, so a
		// later failed refresh keeps the shown preview.
		webPreview.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.GONE);
	}

	// Copy the QR code information to the clipboard.
	public static void copyToClipboard(String text) {
		// Uses the text-only clipboard manager and confirms with a short toast.
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
		Toast.makeText(activity, R.string.copy_finish, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reports whether a stored invoice row with non-empty details matches the current number,
	 * random code and term, using a COUNT(NO) query; any failure or a null cursor returns false.
	 */
	public static boolean hasStoredInvoice(ContentResolver resolver) {
		boolean hasRecord = false;
		Cursor historyCursor = null;
		String selection = "PROPID_KEY = ? AND PROPID_RANDOM = ? AND PROPID_TERM = ? AND PROPID_DETAILS <> '' AND PROPID_DETAILS is not null";
		String[] selectionArgs = new String[] {
				invoiceNumber,
				invoiceRandom,
				invoiceTerm
			};
		historyCursor = null;
		try {
			historyCursor = resolver.query(TelviTroContract.TWE_INVOICE_URI,
					new String[] { "COUNT(NO)" },
					selection, selectionArgs, null);
			if (historyCursor != null) {
				historyCursor.moveToFirst();
				while (!historyCursor.isAfterLast()) {
					hasRecord = historyCursor.getInt(0) > 0;
					historyCursor.moveToNext();
				}
				historyCursor.close();
			}
		} catch (Exception e) {
		} finally {
			if (historyCursor != null) {
				if (!historyCursor.isClosed()) {
					historyCursor.close();
				}
			}
		}
		return hasRecord;
	}

	/**
	 * True when at least one row in the given table has this key; a null cursor gives false.
	 */
	private static boolean hasInvoiceRecord(String key, Uri uri) {
		boolean hasRecord = false;
		Cursor rawHistoryCursor;
		rawHistoryCursor = activity.getContentResolver().query(
				uri,
				new String[] { "NO" },
				"PROPID_KEY = ?", new String[] { key },
				"NO Desc");
		if (rawHistoryCursor != null) {
			rawHistoryCursor.moveToFirst();
			while (!rawHistoryCursor.isAfterLast()) {
				hasRecord = true;
				rawHistoryCursor.moveToNext();
			}
			rawHistoryCursor.close();
		} else {
			hasRecord = false;
		}
		return hasRecord;
	}

	public static void openEncoder(String rawResult) {
		// Opens the encoder with the text as both data and title, code type 1, and flagged as
		// coming from history.
		Bundle saveBundle = new Bundle();
		saveBundle.putString("ENCODER_DATA", rawResult);
		saveBundle.putString("ENCODER_TITLE", rawResult);
		saveBundle.putInt("ENCODER_CODETYPE", 1);
		saveBundle.putBoolean("FROM_HISTORY", true);
		UiUtils.openActivityWithExtras(activity, Encoder.class.getName(),
				saveBundle);
	}

	public static void shareText(String rawResult) {
		// Sends the text as plain text through the system chooser; the flag clears the chosen
		// activity when the task is reset from the launcher.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, rawResult);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	// If the mode is web preview and content is Calendar, then show
	// location preview and content.
	private void loadEventDetails() {
		// Applies only to calendar results with non-empty text.
		if (resultData != null) {
			if (resultData.getType() == ResultType.CALENDAR) {
				if (resultText.length() > 0) {
					// With previews on, the map is hidden and the place frame shown; the load task
					// code is 119 for history and 116 for a fresh scan, and with previews off only
					// fresh scans start a load.
					if (webPreviewEnabled) {
						mapView.setVisibility(View.GONE);
						placePreviewFrame.setVisibility(View.VISIBLE);
						readInvoiceContent(resultText,
								TelviTroContract.EVENT_PREVIEW_URI);
						if (fromHistory) {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(119), resultText);

						} else {

							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(116), resultText);
						}
					} else {
						if (!fromHistory) {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(116), resultText);
						}
					}
				}
			}
		}
	}

	// If the mode is web preview and content is a contact with coordinates,
	// then show location preview and content.
	private void loadLocationPreview() {
		// Applies only to contacts whose longitude and latitude are both non-empty; the key joins
		// the trimmed longitude and the latitude with a comma.
		String longlat;
		if (resultData != null) {
			if (resultData.getType() == ResultType.CONTACT) {
				ContactResult2 cr = (ContactResult2) resultData;
				if (cr.getLongitude() != null && !cr.getLongitude().equals("")
						&& cr.getLatitude() != null && !cr.getLatitude().equals("")) {
					longlat = cr.getLongitude().trim() + ","
							+ cr.getLatitude();
					// With previews on the map is drawn and a task started, code 115 from history
					// and 111 otherwise; with previews off only fresh scans start code 111.
					if (webPreviewEnabled) {
						showMap(cr.getLongitude(), cr.getLatitude());
						placePreviewFrame.setVisibility(View.VISIBLE);
						readInvoiceContent(longlat,
								TelviTroContract.LOCATION_PREVIEW_URI);
						if (fromHistory) {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(115), longlat);

						} else {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(111), longlat);

						}
					} else {
						if (!fromHistory) {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(111), longlat);

						}
					}
				}
			}

		}
	}

	// Check the invoice number against the prize numbers and store the
	// result.
	static void updateInvoicePrize(String newRawData) {
		ContentResolver cr = activity.getContentResolver();
		try {
			// Strips dashes and the first two characters, so "AB-12345678" becomes "12345678"; a
			// number shorter than two characters throws and is caught below.
			String myNumber = invoiceNumber.replace("-", "");
			myNumber = myNumber.substring(2);

			PrizeParser prize = new PrizeParser();
			JSONObject json = prize.parsePrizes(newRawData);

			// A null parse result skips the whole method, leaving prizeStatus and the views as
			// they were.
			if (json != null) {
				String resultCode = json.getString("code");
				if (resultCode.equals("200")) {
					String superPrizeNo = prize.getSuperPrizeNo();
					String spcPrizeNo = prize.getSpcPrizeNo();
					prize.getSpcPrizeNo2();
					prize.getSpcPrizeNo3();
					String firstPrizeNo1 = prize.getFirstPrizeNo1();
					String firstPrizeNo2 = prize.getFirstPrizeNo2();
					String firstPrizeNo3 = prize.getFirstPrizeNo3();
					prize.getFirstPrizeNo4();
					prize.getFirstPrizeNo5();
					prize.getFirstPrizeNo6();
					prize.getFirstPrizeNo7();
					prize.getFirstPrizeNo8();
					prize.getFirstPrizeNo9();
					prize.getFirstPrizeNo10();
					String sixthPrizeNo1 = prize.getSixthPrizeNo1();
					String sixthPrizeNo2 = prize.getSixthPrizeNo2();
					String sixthPrizeNo3 = prize.getSixthPrizeNo3();

					// Suffixes of the first three first-prize numbers, dropping one to five
					// leading characters; a prize number shorter than that throws and the catch
					// below abandons the check.
					String myNumber1 = firstPrizeNo1.substring(1);
					String myNumber2 = firstPrizeNo2.substring(1);
					String myNumber3 = firstPrizeNo3.substring(1);
					String myNumber4 = firstPrizeNo1.substring(2);
					String myNumber5 = firstPrizeNo2.substring(2);
					String myNumber6 = firstPrizeNo3.substring(2);
					String myNumber7 = firstPrizeNo1.substring(3);
					String myNumber8 = firstPrizeNo2.substring(3);
					String myNumber9 = firstPrizeNo3.substring(3);
					String myNumber10 = firstPrizeNo1.substring(4);
					String myNumber11 = firstPrizeNo2.substring(4);
					String myNumber12 = firstPrizeNo3.substring(4);
					String myNumber13 = firstPrizeNo1.substring(5);
					String myNumber14 = firstPrizeNo2.substring(5);
					String myNumber15 = firstPrizeNo3.substring(5);

					// The first matching comparison wins, from the full number down to the last
					// three digits. For 12345678 against first prize 99945678, full, 7-digit and
					// 6-digit suffixes differ but "45678" matches, giving status 6.
					if (myNumber.equals(superPrizeNo))
						prizeStatus = 1;// 特別獎
					else if (myNumber.equals(spcPrizeNo))
						prizeStatus = 2;// 特獎
					else if (myNumber.equals(firstPrizeNo1))
						prizeStatus = 3;// 頭獎1
					else if (myNumber.equals(firstPrizeNo2))
						prizeStatus = 3;// 頭獎2
					else if (myNumber.equals(firstPrizeNo3))
						prizeStatus = 3;// 頭獎3
					else if (myNumber.substring(1).equals(myNumber1))
						prizeStatus = 4;
					else if (myNumber.substring(1).equals(myNumber2))
						prizeStatus = 4;
					else if (myNumber.substring(1).equals(myNumber3))
						prizeStatus = 4;
					else if (myNumber.substring(2).equals(myNumber4))
						prizeStatus = 5;
					else if (myNumber.substring(2).equals(myNumber5))
						prizeStatus = 5;
					else if (myNumber.substring(2).equals(myNumber6))
						prizeStatus = 5;
					else if (myNumber.substring(3).equals(myNumber7))
						prizeStatus = 6;
					else if (myNumber.substring(3).equals(myNumber8))
						prizeStatus = 6;
					else if (myNumber.substring(3).equals(myNumber9))
						prizeStatus = 6;
					else if (myNumber.substring(4).equals(myNumber10))
						prizeStatus = 7;
					else if (myNumber.substring(4).equals(myNumber11))
						prizeStatus = 7;
					else if (myNumber.substring(4).equals(myNumber12))
						prizeStatus = 7;
					else if (myNumber.substring(5).equals(myNumber13))
						prizeStatus = 8;
					else if (myNumber.substring(5).equals(myNumber14))
						prizeStatus = 8;
					else if (myNumber.substring(5).equals(myNumber15))
						prizeStatus = 8;
					else if (myNumber.substring(5).equals(sixthPrizeNo1))
						prizeStatus = 8;
					else if (myNumber.substring(5).equals(sixthPrizeNo2))
						prizeStatus = 8;
					else if (myNumber.substring(5).equals(sixthPrizeNo3))
						prizeStatus = 8;
					else
						prizeStatus = -1;// 未中獎
				} else if (resultCode.equals("901")) {
					prizeStatus = 0;// 尚未開獎
				} else {
					prizeStatus = -1;
				}

				///// After get status, change the button image.
				if (prizeStatus == -1) {
					invIsPrize.setVisibility(View.VISIBLE);
					invIsPrize.setTextColor(Color.rgb(163, 163, 163));
					invIsPrize.setText(activity
							.getString(R.string.invoice_unlucky));
					invoiceImage2.setVisibility(View.GONE);
					invUnderline.setVisibility(View.VISIBLE);
				} else if (prizeStatus == 0) {
					invIsPrize.setVisibility(View.VISIBLE);
					invIsPrize.setTextColor(Color.rgb(101, 166, 254));
					invIsPrize.setText(activity
							.getString(R.string.invoice_prize_notyet));
					invoiceImage2.setVisibility(View.GONE);
					invUnderline.setVisibility(View.VISIBLE);
				} else {
					invIsPrize.setVisibility(View.GONE);
					invoiceImage2.setVisibility(View.VISIBLE);
					invUnderline.setVisibility(View.GONE);
				}

				//// save the prize status in db
				String selection = "PROPID_KEY = ? AND PROPID_RANDOM = ? AND PROPID_TERM = ? ";
				String[] selectionArgs = new String[] {
						invoiceNumber,
						invoiceRandom,
						invoiceTerm
					};
				ContentValues values = new ContentValues();
				values.put("PROPID_STATUS", Integer.valueOf(prizeStatus));
				cr.update(TelviTroContract.TWE_INVOICE_URI, values, selection,
						selectionArgs);
			}
		} catch (Exception e) {
		}
	}

	// If the mode is web preview and content is Bookmark, then show Bookmark
	// preview and content.
	private void loadWebPreview() {
		String newUrl;
		// Any type other than HTTP is cast to BookmarkResult, so callers must pass only HTTP or
		// bookmark results.
		if (resultData.getType() == ResultType.HTTP) {
			newUrl = ((UrlResult) resultData).getUrl();
		} else {
			newUrl = ((BookmarkResult) resultData).getUrl();
		}
		// Cached content is shown at once through code 105 so it is not saved again, then a task
		// refreshes it with 104 from history or 0 for a fresh scan; with previews off only fresh
		// scans start code 106, whose result dispatchResult ignores.
		if (webPreviewEnabled) {
			webPreviewFrame.setVisibility(View.VISIBLE);
			dispatchResult(105, newUrl,
					readInvoiceContent(newUrl, TelviTroContract.WEB_PREVIEW_URI));
			if (fromHistory) {
				ContentLoadTask task = new ContentLoadTask(this);
				task.execute(Integer.valueOf(104), newUrl);

			} else {
				ContentLoadTask task = new ContentLoadTask(this);
				task.execute(Integer.valueOf(0), newUrl);

			}
		} else {
			if (!fromHistory) {
				ContentLoadTask task = new ContentLoadTask(this);
				task.execute(Integer.valueOf(106), newUrl);

			}
		}
	}

	// Set QR code type and it's icon.
	private void setTitleForCodeType(String newType) {
		int t;
		String ts = "unKnown";
		// Maps short format codes to display names; any unlisted code gives "unKnown".
		if (newType.equals("i25")) {
			ts = "Interleaved 2-of-5";
		} else if (newType.equals("qr")) {
			ts = "QR Code";
		} else if (newType.equals("qm")) {
			ts = "Quick Code";
		} else if (newType.equals("dm")) {
			ts = "Data Matrix";
		} else if (newType.equals("ean13")) {
			ts = "EAN 13";
		} else if (newType.equals("ean8")) {
			ts = "EAN 8";
		} else if (newType.equals("upce")) {
			ts = "UPCE";
		} else if (newType.equals("code39")) {
			ts = "CODE 39";
		} else if (newType.equals("code128")) {
			ts = "CODE 128";
		} else if (newType.equals("upca")) {
			ts = "UPCA";
		} else if (newType.equals("ean2")) {
			ts = "EAN2";
		} else if (newType.equals("ean5")) {
			ts = "EAN5";
		}
		activity.setTitle(ts);
		TextView typeTitle = (TextView) activity.findViewById(R.id.title);
		// The heading shows the result's own title resource, or the plain-text title when nothing
		// was parsed.
		if (resultData != null) {
			typeTitle.setText(resultData.getTitleResId());
		} else {
			typeTitle.setText(R.string.msg_Title_Text);
		}
		Resources res = activity.getResources();
		String tt = resultData.getType().toString();
		String resultType;
		// A contact with both coordinates counts as a location; every other type name maps to a
		// fixed category, with "others" for any unlisted type.
		if (tt.equals(ResultType.CONTACT.toString())) {
			ContactResult2 cra = (ContactResult2) resultData;
			if (cra.getLongitude() != null
					&& !cra.getLongitude().equals("")
					&& cra.getLatitude() != null
					&& !cra.getLatitude().equals("")) {
				resultType = "location";
			} else {
				resultType = "contacts";
			}
		} else {
			if (tt.equals(ResultType.ADDRESS_BOOK.toString())
					|| tt.equals(ResultType.MECARD.toString())
					|| tt.equals(ResultType.MEMORY.toString())
					|| tt.equals(ResultType.CMCC_CARD.toString())
					|| tt.equals(ResultType.CMCC_PHONE.toString())
					|| tt.equals(ResultType.TEL.toString())) {
				resultType = "contacts";
			} else {
				if (tt.equals(ResultType.EMAIL.toString())) {
					resultType = "email";
				} else {
					if (tt.equals(ResultType.HTTP.toString())
							|| tt.equals(ResultType.BOOKMARK.toString())) {
						resultType = "web";
					} else {
						if (tt.equals(ResultType.PLAIN_TEXT.toString())) {
							resultType = "text";
						} else {
							if (tt.equals(ResultType.SMS.toString())
									|| tt.equals(ResultType.MMS.toString())) {
								resultType = "sms";
							} else {
								if (tt.equals(ResultType.GEO.toString())) {
									resultType = "location";
								} else {
									if (tt.equals(ResultType.CALENDAR.toString())) {
										resultType = "event";
									} else {
										if (tt.equals(ResultType.ISBN.toString())) {
											resultType = "products";
										} else {
											if (tt.equals(ResultType.PRODUCT.toString())) {
												resultType = "products";
											} else {
												if (tt.equals(ResultType.TEXT.toString())) {
													resultType = "text";
												} else if (tt.equals(ResultType.WIFI
														.toString())) {
													resultType = "wifi";
												} else
													resultType = "others";
											}
										}
									}
								}
							}
						}
					}
				}

			}
		}

		// Unlisted categories fall back to the text icon.
		if (resultType.equals("sms")) {
			t = R.drawable.lt_sms;
		} else if (resultType.equals("web")) {
			t = R.drawable.lt_web;
		} else if (resultType.equals("contacts")) {
			t = R.drawable.lt_contact;
		} else if (resultType.equals("location")) {
			t = R.drawable.lt_location;
		} else if (resultType.equals("text")) {
			t = R.drawable.lt_text;
		} else if (resultType.equals("email")) {
			t = R.drawable.lt_email;
		} else if (resultType.equals("event")) {
			t = R.drawable.list_event;
		} else {
			if (resultType.equals("products")) {
				t = R.drawable.product;
			} else {
				if (resultType.equals("others")) {
					t = R.drawable.lt_ean;
				} else {
					if (resultType.equals("wifi")) {
						t = R.drawable.lt_wifi;
					} else {
						t = R.drawable.lt_text;
					}
				}
			}

		}
		Drawable drawable = res.getDrawable(t);

		// The icon is scaled to 48 density-independent pixels, so a density of 1.5 gives 72 by 72
		// pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mPixel = (int) (metrics.density * 48.0F);

		drawable.setBounds(0, 0, mPixel, mPixel);
		// Placed on the right side of the heading text.
		typeTitle.setCompoundDrawables(null, null, drawable, null);
	}

	// Utility method for get the icon of QR codes.
	private static int getTypeIconId(String resultType) {
		int t = R.drawable.lt_text;
		if (resultType.equals("sms")) {
			t = R.drawable.lt_sms;
		} else if (resultType.equals("web")) {
			t = R.drawable.lt_web;
		} else if (resultType.equals("contacts")) {
			t = R.drawable.lt_contact;
		} else if (resultType.equals("location")) {
			t = R.drawable.lt_location;
		} else if (resultType.equals("text")) {
			t = R.drawable.lt_text;
		} else if (resultType.equals("email")) {
			t = R.drawable.lt_email;
		} else if (resultType.equals("event")) {
			t = R.drawable.list_event;
		} else if (resultType.equals("products")) {
			t = R.drawable.product;
		} else if (resultType.equals("others")) {
			t = R.drawable.lt_ean;
		} else if (resultType.equals("wifi")) {
			t = R.drawable.lt_wifi;
		}

		return t;
	}

	// If the mode is web preview and content is a product, then show product
	// preview and content.
	private void loadTextPreview() {
		// The raw result text is the cache key for product previews.
		String newRowData = resultText;
		// Cached content is shown at once through code 107, then refreshed with 108 from history
		// or 7 for a fresh scan; with previews off only fresh scans start code 110.
		if (webPreviewEnabled) {
			webPreviewFrame.setVisibility(View.VISIBLE);
			dispatchResult(107, newRowData, ResultView2.readInvoiceContent(newRowData,
					TelviTroContract.PRODUCT_PREVIEW_URI));
			if (fromHistory) {
				ContentLoadTask task = new ContentLoadTask(this);
				task.execute(Integer.valueOf(108), newRowData);
			} else {
				ContentLoadTask task = new ContentLoadTask(this);
				task.execute(Integer.valueOf(7), newRowData);
			}
		} else {
			if (!fromHistory) {
				ContentLoadTask task = new ContentLoadTask(this);
				task.execute(Integer.valueOf(110), newRowData);
			}
		}
	}

	// Get the category name of a result type.
	private String getResultTypeName(String resultData) {
		String resultType;
		// For a CONTACT name the field resultData is cast, not the argument, so the field must
		// hold a ContactResult2 when this name is passed.
		if (resultData.equals(ResultType.CONTACT.toString())) {
			ContactResult2 cra = (ContactResult2) this.resultData;
			if (cra.getLongitude() != null
					&& !cra.getLongitude().equals("")
					&& cra.getLatitude() != null
					&& !cra.getLatitude().equals("")) {
				resultType = "location";
			} else {
				resultType = "contacts";
			}
		} else {
			String tt = resultData;
			if (tt.equals(ResultType.ADDRESS_BOOK.toString())
					|| tt.equals(ResultType.MECARD.toString())
					|| tt.equals(ResultType.MEMORY.toString())
					|| tt.equals(ResultType.CMCC_CARD.toString())
					|| tt.equals(ResultType.CMCC_PHONE.toString())
					|| tt.equals(ResultType.TEL.toString())) {
				resultType = "contacts";
			} else {
				if (tt.equals(ResultType.EMAIL.toString())) {
					resultType = "email";
				} else {
					if (tt.equals(ResultType.HTTP.toString())
							|| tt.equals(ResultType.BOOKMARK.toString())) {
						resultType = "web";
					} else {
						if (tt.equals(ResultType.PLAIN_TEXT.toString())) {
							resultType = "text";
						} else {
							if (tt.equals(ResultType.SMS.toString())
									|| tt.equals(ResultType.MMS.toString())) {
								resultType = "sms";
							} else {
								if (tt.equals(ResultType.GEO.toString())) {
									resultType = "location";
								} else {
									if (tt.equals(ResultType.CALENDAR.toString())) {
										resultType = "event";
									} else {
										if (tt.equals(ResultType.ISBN.toString())) {
											resultType = "products";
										} else {
											if (tt.equals(ResultType.PRODUCT.toString())) {
												resultType = "products";
											} else {
												if (tt.equals(ResultType.TEXT.toString())) {
													resultType = "text";
												} else if (tt.equals(ResultType.WIFI
														.toString())) {
													resultType = "wifi";
												} else
													resultType = "others";
											}
										}
									}
								}
							}
						}
					}
				}

			}
		}
		return resultType;
	}

	// Show the result's text in the list header.
	private void showResultTitle() {
		String extraText = resultData.getText();
		// Plain TEXT results keep the header untouched; for other types an empty text hides the
		// whole header.
		if (resultData.getType() != ResultType.TEXT) {
			if (extraText != null && !extraText.equals("")) {
				showHeader.setText(extraText);
			} else {
				listHeader.setVisibility(View.GONE);
			}
		}
	}

	private static void doNothing() {
	}

	// Get the preference and check if auto open the content.
	private boolean handleAutoOpen() {
		// Returns true when the result was handed directly to another action, which makes display
		// stop before building the screen.
		int titleResId = R.string.msg_Title_Text;
		if (resultData != null) {
			titleResId = resultData.getTitleResId();
		}
		// Chooses by title resource, so the result must be of the class each case casts to.
		switch (titleResId) {

		case R.string.msg_Title_SMS:

			if (autoOpenSms) {

				SmsResult sResult = (SmsResult) resultData;
				shareService.sendSms(sResult.getRecipient(), sResult
						.getMessage());
				return true;
			}
			break;

		case R.string.msg_Title_Phone:

			if (autoOpenPhone) {
				// CMCC phone results carry the number through getPhone; other phone titles are
				// cast to TelResult.
				if (resultData.getType() == ResultType.CMCC_PHONE) {
					PhoneResult pts = (PhoneResult) resultData;
					shareService.callPhone(pts.getPhone());
				} else {
					TelResult pts = (TelResult) resultData;
					shareService.callPhone(pts.getNumber());
				}
				return true;
			}
			break;

		case R.string.msg_Title_Email:

			if (autoOpenEmail) {

				EmailResult eResult = (EmailResult) resultData;
				shareService.sendEmail(eResult.getTo(), eResult.getSubject(),
						eResult.getBody());
				return true;
			}
			break;

		case R.string.msg_Title_vCard:
		case R.string.msg_Title_Location:

			// Vcard and location titles open the map only when both coordinates are present;
			// otherwise the case returns false and the screen is shown normally.
			if (autoOpenVcard) {
				ContactResult2 cs = (ContactResult2) resultData;
				if (cs.getLongitude() != null
						&& !cs.getLongitude().equals("")
						&& cs.getLatitude() != null
						&& !cs.getLatitude().equals("")) {
					String longlat = cs.getLongitude() + ","
							+ cs.getLatitude();
					// A code 114 task is started with the coordinates before the map is opened.
					ContentLoadTask task = new ContentLoadTask(this);
					task.execute(Integer.valueOf(114), longlat);
					shareService.openMap(longlat, "");
					return true;
				}
			}
			break;

		case R.string.create_wifi:
			try {
				// Connection runs on a background executor; true is returned whenever the flag is
				// set, even if no task was started.
				if (autoOpenWifi) {
					AsyncTaskExecInterface mExecutor = (AsyncTaskExecInterface) new AsyncTaskExecManager()
							.createImplementation();

					WifiResult result = (WifiResult) this.resultData;
					WifiManager wifi = (WifiManager) activity
							.getSystemService(Context.WIFI_SERVICE);
					if (result != null && !result.equals("")) {
						WifiConnectTask task = new WifiConnectTask(wifi);
						mExecutor.execute(task, new WifiResult[] { result });
					}
					return true;
				}
			} catch (RuntimeException e) {
			}
			break;

		case R.string.msg_Title_Web:

			if (autoOpenWeb) {
				UrlResult result = (UrlResult) this.resultData;
				if (!this.resultText.startsWith("market://")) {
					ContentLoadTask task = new ContentLoadTask(this);
					task.execute(Integer.valueOf(2), result.getUrl());
				}
				shareService.openUrl(result.getUrl());
				return true;
			}
			break;

		default:
			break;
		}

		return false;
	}

	private void showLoadFailure() {
		// The failure text appears only while no preview is visible, so a cached preview is not
		// replaced by a failed refresh.
		if (webPreview.getVisibility() == View.GONE) {
			loadingText.setText(R.string.webpreview_loadfail);
			loadingText.setVisibility(View.VISIBLE);
		}
	}

	public final void release() {
		// Stops the gallery's image loader and detaches the adapter from the gallery.
		galleryAdapter.imageLoader.stop();
		webIcons.setAdapter(null);
	}

	/**
	 * Only stores the values; parsing, saving and drawing happen in display, which must be called
	 * afterwards.
	 */
	public final void setResultData(String codeType, String resultText, boolean fromHistory, String sourceTag, boolean networkAvailable, String resultId) {
		this.codeType = codeType;
		this.rawData = resultText;
		this.fromHistory = fromHistory;
		this.sourceTag = sourceTag;
		this.networkAvailable = networkAvailable;
		this.resultId = resultId;
	}

	public final boolean display() {
		// Returns false when the result was opened directly and nothing was drawn, true otherwise.
		SharedPreferences barcodeResultHandler = PreferenceManager.getDefaultSharedPreferences(ResultView2.activity);
		// Auto-open settings are read only for fresh scans; from history the instance flags stay
		// false, but the static autoOpenWifi keeps whatever the last scan set.
		if (!fromHistory) {
			autoOpenWeb = barcodeResultHandler.getBoolean("auto_open_screen_checkbox_web", false);
			autoOpenPhone = barcodeResultHandler.getBoolean("auto_open_screen_checkbox_phone", false);
			autoOpenSms = barcodeResultHandler.getBoolean("auto_open_screen_checkbox_sms", false);
			autoOpenEmail = barcodeResultHandler.getBoolean("auto_open_screen_checkbox_email", false);
			autoOpenVcard = barcodeResultHandler.getBoolean("auto_open_screen_checkbox_geo", false);
			autoOpenWifi = barcodeResultHandler.getBoolean("auto_open_screen_checkbox_wifi", false);
		}

		if (TelviTroApplication.getInstance().isChinaEdition()) {
			webPreviewEnabled = false;
		} else {
			webPreviewEnabled = barcodeResultHandler.getBoolean("settings_webpreview", true);
		}

		wifiTransfer = barcodeResultHandler.getBoolean("WIFI_TRANSFER", false);
		// Line endings are normalized before parsing, so resultText can differ from rawData.
		resultText = UiUtils.normalizeLineEndings(this.rawData);
		final RawResult rawResult = new RawResult(resultText, BarcodeFormat.fromCode(this.codeType));
		resultData = ResultParser.parse(rawResult);

		// The application-level flag makes a fresh scan save at most once, even if display runs
		// again; the saved row's id replaces resultId.
		if (!fromHistory && !TelviTroApplication.getInstance().isHistorySaved()) {
			HistorySaver saver = new HistorySaver(ResultView2.activity, resultData, this.codeType, this.rawData, false, this.sourceTag, "s", false);
			saver.lookupAndSave();
			this.resultId = saver.getSavedId();
			TelviTroApplication.getInstance().setHistorySaved(true);
		}

		// The content was opened directly, so nothing is shown here.
		if (!fromHistory && handleAutoOpen()) {
			return false;
		}

		// Preview state is reset before each type decides which panels to show.
		hasPreview = false;
		webPreviewFrame.setVisibility(View.GONE);
		webPreview.setVisibility(View.GONE);
		waitScreen.setVisibility(View.GONE);
		if (resultData != null) {
			if (!resultText.startsWith("market://")) {
				if (resultData.getType() == ResultType.HTTP || resultData.getType() == ResultType.BOOKMARK) {
					hasPreview = true;
					String newUrl;
					if (resultData.getType() == ResultType.HTTP) {
						newUrl = ((UrlResult) resultData).getUrl();
					} else {
						newUrl = ((BookmarkResult) resultData).getUrl();
					}
					// Same flow as loadWebPreview: cached text through 105, then refresh with 104
					// or 0, or 106 when previews are off.
					if (webPreviewEnabled) {
						webPreviewFrame.setVisibility(View.VISIBLE);
						dispatchResult(105, newUrl, readInvoiceContent(newUrl, TelviTroContract.WEB_PREVIEW_URI));
						if (fromHistory) {
							new ContentLoadTask(this).execute(Integer.valueOf(104), newUrl);
						} else {
							new ContentLoadTask(this).execute(Integer.valueOf(0), newUrl);
						}
					} else {
						if (!fromHistory) {
							new ContentLoadTask(this).execute(Integer.valueOf(106), newUrl);
						}
					}
				}
			}
		}
		// resultStore is cleared so a previous product's store is not reused.
		isCompact = false;
		resultStore = null;
		// Product results use compact mode and the product cache, with codes 107, 108, 7 and 110
		// as in loadTextPreview.
		if (resultData.getType() == ResultType.PRODUCT) {
			isCompact = true;
			String newRowData = resultText;
			if (webPreviewEnabled) {
				webPreviewFrame.setVisibility(View.VISIBLE);
				dispatchResult(107, newRowData, ResultView2.readInvoiceContent(newRowData, TelviTroContract.PRODUCT_PREVIEW_URI));
				if (fromHistory) {
					ContentLoadTask task = new ContentLoadTask(this);
					task.execute(Integer.valueOf(108), newRowData);
				} else {
					ContentLoadTask task = new ContentLoadTask(this);
					task.execute(Integer.valueOf(7), newRowData);
				}
			} else {
				if (!fromHistory) {
					ContentLoadTask task = new ContentLoadTask(this);
					task.execute(Integer.valueOf(110), newRowData);
				}
			}
		}
		// The location, event and invoice panels start hidden and are shown only by their own
		// branches below.
		placePreviewFrame.setVisibility(View.GONE);
		locWaitScreen.setVisibility(View.GONE);
		eInvoiceView.setVisibility(View.GONE);
		invAllWait.setVisibility(View.GONE);

		// Same contact-with-coordinates flow as loadLocationPreview.
		if (resultData != null) {
			if (resultData.getType() == ResultType.CONTACT) {
				ContactResult2 cr = (ContactResult2) resultData;
				String longlat;
				if (cr.getLongitude() != null
						&& !cr.getLongitude().equals("")
						&& cr.getLatitude() != null
						&& !cr.getLatitude().equals("")) {
					longlat = cr.getLongitude().trim() + "," + cr.getLatitude();
					if (webPreviewEnabled) {
						showMap(cr.getLongitude(), cr.getLatitude());
						placePreviewFrame.setVisibility(View.VISIBLE);
						readInvoiceContent(longlat, TelviTroContract.LOCATION_PREVIEW_URI);
						if (fromHistory) {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(115), longlat);
						} else {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(111), longlat);
						}
					} else {
						if (!fromHistory) {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(111), longlat);
						}
					}
				}
			}
		}
		// Same calendar flow as loadEventDetails.
		if (resultData != null) {
			if (resultData.getType() == ResultType.CALENDAR) {
				if (resultText.length() > 0) {
					if (webPreviewEnabled) {
						mapView.setVisibility(View.GONE);
						placePreviewFrame.setVisibility(View.VISIBLE);
						readInvoiceContent(resultText, TelviTroContract.EVENT_PREVIEW_URI);
						if (fromHistory) {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(119), resultText);
						} else {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(116), resultText);
						}
					} else {
						if (!fromHistory) {
							ContentLoadTask task = new ContentLoadTask(this);
							task.execute(Integer.valueOf(116), resultText);
						}
					}
				}
			}
		}

		// Same format-name mapping as setTitleForCodeType.
		String sta = codeType;
		String ts = "unKnown";
		if (sta.equals("i25")) {
			ts = "Interleaved 2-of-5";
		} else if (sta.equals("qr")) {
			ts = "QR Code";
		} else if (sta.equals("qm")) {
			ts = "Quick Code";
		} else if (sta.equals("dm")) {
			ts = "Data Matrix";
		} else if (sta.equals("ean13")) {
			ts = "EAN 13";
		} else if (sta.equals("ean8")) {
			ts = "EAN 8";
		} else if (sta.equals("upce")) {
			ts = "UPCE";
		} else if (sta.equals("code39")) {
			ts = "CODE 39";
		} else if (sta.equals("code128")) {
			ts = "CODE 128";
		} else if (sta.equals("upca")) {
			ts = "UPCA";
		} else if (sta.equals("ean2")) {
			ts = "EAN2";
		} else if (sta.equals("ean5")) {
			ts = "EAN5";
		}
		activity.setTitle(ts);

		TextView typeTitle = (TextView) activity.findViewById(R.id.title);
		if (resultData != null) {
			typeTitle.setText(resultData.getTitleResId());
		} else {
			typeTitle.setText(R.string.msg_Title_Text);
		}

		Resources res = activity.getResources();
		// Category and icon choice match setTitleForCodeType, with contacts that have both
		// coordinates treated as locations.
		String tt = resultData.getType().toString();
		String resultType;
		if (tt.equals(ResultType.CONTACT.toString())) {
			ContactResult2 cra = (ContactResult2) resultData;
			if (cra.getLongitude() != null
					&& !cra.getLongitude().equals("")
					&& cra.getLatitude() != null
					&& !cra.getLatitude().equals("")) {
				resultType = "location";
			} else {
				resultType = "contacts";
			}
		} else {
			if (tt.equals(ResultType.ADDRESS_BOOK.toString())
					|| tt.equals(ResultType.MECARD.toString())
					|| tt.equals(ResultType.MEMORY.toString())
					|| tt.equals(ResultType.CMCC_CARD.toString())
					|| tt.equals(ResultType.CMCC_PHONE.toString())
					|| tt.equals(ResultType.TEL.toString())) {
				resultType = "contacts";
			} else {
				if (tt.equals(ResultType.EMAIL.toString())) {
					resultType = "email";
				} else {
					if (tt.equals(ResultType.HTTP.toString()) || tt.equals(ResultType.BOOKMARK.toString())) {
						resultType = "web";
					} else {
						if (tt.equals(ResultType.PLAIN_TEXT.toString())) {
							resultType = "text";
						} else {
							if (tt.equals(ResultType.SMS.toString()) || tt.equals(ResultType.MMS.toString())) {
								resultType = "sms";
							} else {
								if (tt.equals(ResultType.GEO.toString())) {
									resultType = "location";
								} else {
									if (tt.equals(ResultType.CALENDAR.toString())) {
										resultType = "event";
									} else {
										if (tt.equals(ResultType.ISBN.toString())) {
											resultType = "products";
										} else {
											if (tt.equals(ResultType.PRODUCT.toString())) {
												resultType = "products";
											} else {
												if (tt.equals(ResultType.TEXT.toString())) {
													resultType = "text";
												} else if (tt.equals(ResultType.WIFI.toString())) {
													resultType = "wifi";
												} else {
													resultType = "others";
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		int t;
		if (resultType.equals("sms")) {
			t = R.drawable.lt_sms;
		} else if (resultType.equals("web")) {
			t = R.drawable.lt_web;
		} else if (resultType.equals("contacts")) {
			t = R.drawable.lt_contact;
		} else if (resultType.equals("location")) {
			t = R.drawable.lt_location;
		} else if (resultType.equals("text")) {
			t = R.drawable.lt_text;
		} else if (resultType.equals("email")) {
			t = R.drawable.lt_email;
		} else if (resultType.equals("event")) {
			t = R.drawable.list_event;
		} else if (resultType.equals("products")) {
			t = R.drawable.product;
		} else if (resultType.equals("others")) {
			t = R.drawable.lt_ean;
		} else if (resultType.equals("wifi")) {
			t = R.drawable.lt_wifi;
		} else {
			t = R.drawable.lt_text;
		}

		Drawable drawable = res.getDrawable(t);

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mPixel = (int) (metrics.density * 48.0F);

		drawable.setBounds(0, 0, mPixel, mPixel);
		typeTitle.setCompoundDrawables(null, null, drawable, null);

		// Same header rule as showResultTitle.
		String extraText = resultData.getText();
		if (resultData.getType() != ResultType.TEXT) {
			if (extraText != null && !extraText.equals("")) {
				showHeader.setText(extraText);
			} else {
				listHeader.setVisibility(View.GONE);
			}
		}

		String language = Locale.getDefault().getLanguage().toLowerCase();
		// The invoice panel appears only for the uniform-invoice title and a default language of
		// "tw" or "zh".
		if (resultData.getTitleResId() == R.string.msg_Title_TWUniInvoice && (language.equals("tw") || language.equals("zh"))) {
			eInvoiceView.setVisibility(View.VISIBLE);
			try {
				String myNumber = "";
				String myTerm = "";
				if (resultData != null) {
					String allInfo = resultData.encode();
					if (allInfo != null) {
						// Fields 0, 2, 3 and 4 of the ';'-separated encoding give number, term,
						// seller and random code; fewer than five fields throws and the catch
						// below hides the details.
						String[] allInfos = allInfo.split(";");
						myNumber = allInfos[0].replace("-", "");
						invoiceNumber = allInfos[0];
						myTerm = allInfos[2];
						invoiceTerm = myTerm;
						invoiceSeller = allInfos[3];
						invoiceRandom = allInfos[4];
						invShowNumber.setText(invoiceNumber);

						// Prize lists are cached in preferences under the term; a missing list is
						// fetched by WinningListTask, a cached one is evaluated at once, and
						// offline only the cache is used.
						if (networkAvailable) {
							String invoiceResult = guiPrefs.getString(myTerm, "");
							if (invoiceResult.equals("")) {
								new WinningListTask(this).execute(new String[] { myTerm });
							} else {
								updateInvoicePrize(guiPrefs.getString(myTerm, ""));
							}
						} else {
							invNoNet.setVisibility(View.VISIBLE);
							invNoNet.setText(R.string.featureapp_nonetwork);
							String invoiceResult = guiPrefs.getString(myTerm, "");
							if (!invoiceResult.equals("")) {
								updateInvoicePrize(guiPrefs.getString(myTerm, ""));
							}
						}
					}

					// Until the "isAgree" preference is "t", only the permit button's listener is
					// set and no details are loaded.
					if (guiPrefs.getString("isAgree", "f").equals("f")) {
						permitButton.setOnClickListener(new AgreeClickListener(this));
					} else {
						permitButton.setVisibility(View.GONE);
						invUserPermission.setVisibility(View.GONE);
						if (networkAvailable) {
							// Stored details are shown at once; without them a wait screen appears
							// while InvoiceDetailTask loads them.
							if (hasStoredInvoice(activity.getContentResolver())) {
								updateInvoicePanel(loadInvoiceDetails(activity.getContentResolver()));
							} else {
								invAllWait.setVisibility(View.VISIBLE);
								new InvoiceDetailTask(this).execute(new String[] { invoiceTerm });
							}
						} else {
							invNoNet.setVisibility(View.VISIBLE);
							invNoNet.setText(R.string.featureapp_nonetwork);
							if (hasStoredInvoice(activity.getContentResolver())) {
								invParseDetail.setVisibility((View.VISIBLE));
								lastRelative.setVisibility((View.VISIBLE));
								updateInvoicePanel(loadInvoiceDetails(activity.getContentResolver()));
							} else {
								invParseDetail.setVisibility((View.GONE));
								lastRelative.setVisibility((View.GONE));
							}
						}
						// With a network, a positive pendingCount hides the detail panel; offline,
						// the no-network notice is shown again.
						if (networkAvailable) {
							if (pendingCount > 0) {
								invParseDetail.setVisibility((View.GONE));
								lastRelative.setVisibility((View.GONE));
							} else {
								invParseDetail.setVisibility((View.VISIBLE));
								lastRelative.setVisibility((View.VISIBLE));
							}
						} else {
							invNoNet.setVisibility(View.VISIBLE);
							invNoNet.setText(R.string.featureapp_nonetwork);
						}
					}
				}

				if (networkAvailable) {
					// The pending-invoice task runs only after agreement and with a network, and
					// gets the number without dashes.
					if (guiPrefs.getString("isAgree", "f").equals("t"))
						new PendingInvoiceTask(this).execute(new String[] {
								myNumber,
								myTerm,
								invoiceSeller,
								invoiceRandom
							});
				}
			} catch (RuntimeException e) {
				invPurchaseDate.setVisibility(View.GONE);
				invDetail.setVisibility(View.GONE);
				invPrice.setVisibility(View.GONE);
				invStore.setVisibility(View.GONE);
				itemQuantity.setVisibility(View.GONE);
				itemNames.setVisibility(View.GONE);
			}
		} else {
			eInvoiceView.setVisibility(View.GONE);
		}

		return true;
	}

	// Get the current data ID.
	public final String getResultId() {
		return this.resultId;
	}

	public final void buildResultItems() {
		// Each item is a map with "itemTitle" holding a string resource id and "data" holding the
		// text shown.
		ArrayList list = new ArrayList();
		list.clear();

		if (resultData != null) {
			String resultRawText = resultData.encode();
			// An empty encoding yields no items; the header divider is hidden unless a web,
			// product, calendar or located-contact preview will be shown.
			if (resultRawText == null || resultRawText.length() == 0) {
				boolean loadPreview = false;
				if (webPreviewEnabled) {
					if (hasPreview || isCompact || resultData.getType() == ResultType.CALENDAR) {
						loadPreview = true;
					} else {
						if (resultData.getType() == ResultType.CONTACT) {
							ContactResult2 cr = (ContactResult2) resultData;
							if (cr.getLongitude() != null && !cr.getLongitude().equals("") && cr.getLatitude() != null && !cr.getLatitude().equals("")) {
								loadPreview = true;
							}
						}
					}
				}
				if (!loadPreview) {
					View header = (View) activity.findViewById(R.id.headerdivider);
					header.setVisibility(View.GONE);
				}
			} else {
				// Items are separated by "##########" and each has the form "titleId;data", so
				// "123;Alice" gives title 123 and data "Alice".
				String[] resultRawTextArray = resultRawText.split("##########");
				for (int c = 0; c < resultRawTextArray.length; c++) {
					String rawTitle = "";
					String rawData = "";
					int rawTitleNumber = 0;
					// A segment with no ';' gives -1 here, so the whole segment becomes the data
					// as well as the title text.
					int rawHeaderIndex = resultRawTextArray[c].indexOf(";");
					try {
						rawTitle = resultRawTextArray[c].split(";")[0];
						rawTitleNumber = Integer.parseInt(rawTitle);
					} catch (Exception e) {
					}
					Map rawResultMap = new HashMap();
					try {
						rawData = resultRawTextArray[c].substring(rawHeaderIndex + 1);
					} catch (Exception e) {
					}
					// Segments with a non-numeric or zero title, or with empty data, are dropped.
					if (rawTitleNumber != 0 && !rawData.equals("")) {
						rawResultMap.put("itemTitle", rawTitleNumber);
						rawResultMap.put("data", rawData);
						list.add(rawResultMap);
					}
				}
			}
		} else {
			// Without a parsed result the raw text becomes a single item under the plain-text
			// title.
			Map rawResultMap = new HashMap();
			rawResultMap.put("itemTitle", R.string.msg_Title_Text);
			rawResultMap.put("data", resultText);
			list.add(rawResultMap);
		}
		showResultItems(list);
	}

	public final void requestRefresh() {
		// Starts a code 117 load for the raw text; empty text does nothing.
		if (resultText.length() > 0) {
			ContentLoadTask task = new ContentLoadTask(this);
			task.execute(Integer.valueOf(117), resultText);
		}
	}

	// Search the web, using the custom search URL if one is set.
	public final void searchWeb(String needQuery) {
		try {
			// The query is URL-encoded as UTF-8; if encoding fails, the raw query is used.
			needQuery = URLEncoder.encode(needQuery, "UTF-8");
		} catch (Exception e) {
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		String customUrl = sp.getString("custom_url", "");
		if (customUrl.length() > 0 && !customUrl.toLowerCase().trim().equals("http://") && !customUrl.toLowerCase().trim().equals("https://")) {
			String newURL;
			if (customUrl.contains("%#%")) {
				newURL = customUrl.replace("%#%", needQuery);
			} else {
				newURL = customUrl + needQuery;
			}
			Toast.makeText(activity, "n" + newURL, Toast.LENGTH_SHORT).show();
			shareService.openUrl(newURL);
		} else if (TelviTroApplication.getInstance().isChinaEdition()) {
			String newURL = "http://m.bing.com/search?q=" + needQuery;
			shareService.openUrl(newURL);
		} else {
			String newURL = "http://www.google.com/m/search?q=" + needQuery;
			shareService.openUrl(newURL);
		}
	}

	public final void requestMetaData(String newRawData) {
		// Starts a code 112 load for the given text; empty text does nothing.
		if (newRawData.length() > 0) {
			ContentLoadTask task = new ContentLoadTask(this);
			task.execute(Integer.valueOf(112), newRawData);
		}
	}

	public final void recordView(String newRawData) {
		// The rate is raised locally before the code 109 task runs: with 200 views and 50 clicks,
		// 51 clicks gives round(25.5) = 26%.
		if (newRawData.length() > 0) {
			currentCount++;
			int clickRate = Math.round((currentCount / totalCount) * 100);
			webClickCount.setText(String.valueOf(clickRate) + "%");

			ContentLoadTask task = new ContentLoadTask(this);
			task.execute(Integer.valueOf(109), newRawData);
		}
	}

	public final void recordClick(String newRowData) {
		// Same local rate update as recordView, followed by a code 103 task whose result
		// dispatchResult ignores.
		if (newRowData.length() > 0) {
			currentCount++;
			int clickRate = Math.round((currentCount / totalCount) * 100);
			webClickCount.setText(String.valueOf(clickRate) + "%");

			ContentLoadTask task = new ContentLoadTask(this);
			task.execute(Integer.valueOf(103), newRowData);
		}
	}
}
