/*
 * Saves a scan result as a row through the history content provider, optionally after turning a
 * geo location into an address. lookupAndSave either starts a GeocodeThread, whose GeocodeHandler
 * later calls saveRecord with the found address, or calls saveRecord at once with an empty
 * address. The row can therefore be written after lookupAndSave returns, and getSavedId is null
 * until then. saveRecord derives a short display string and a category from the result. It then
 * trims old rows for the same source once the configured maximum is reached, inserts the row and,
 * for e-invoice results, inserts an invoice row keyed by the new id.
 */
package tw.com.telvitro.actions;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.result.ContactResult2;
import tw.com.telvitro.result.Result;
import tw.com.telvitro.result.ResultType;
import tw.com.telvitro.result.TwInvoiceResult;
import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.ui.UiUtils;

public final class HistorySaver {

	private Drawable icon;
	private Uri uri = TelviTroContract.HISTORY_URI;
	private View view;
	private String rawData;
	private Activity activity;
	private Result result;
	private String source = "s";
	private String barcodeType;
	private String geoLocation;
	/**
	 * Decimal id of the inserted history row. It is set only after the insert succeeds, so it
	 * stays null when rawData is empty or an SQLException occurs first.
	 */
	private String savedId = null;

	public HistorySaver(Activity activity, Result result, String barcodeType,
			String rawData, boolean showText, String geoLocation, String source,
			boolean showNotesText) {
		this.activity = activity;
		this.result = result;
		this.barcodeType = barcodeType;
		this.rawData = rawData;
		this.geoLocation = geoLocation;
		this.source = source;
	}

	public final String getSavedId() {
		return this.savedId;
	}

	/**
	 * A null or empty geoLocation saves at once. Otherwise the save runs later, on the handler's
	 * thread, whether or not the lookup finds an address.
	 */
	public final void lookupAndSave() {
		if (geoLocation != null && geoLocation.length() > 0) {
			String lat = geoLocation;
			String geo = lat;
			// geoLocation is passed unchanged as the "lat,lon" string that GeocodeThread parses.
			startGeocode(geo, activity, new GeocodeHandler(this));
		} else {
			saveRecord("");
		}
	}

	/**
	 * address is stored as PROPID_GEOADDR. It is empty when no lookup ran or the lookup found
	 * nothing.
	 */
	final void saveRecord(String address) {
		// The same timestamp fills both the created and the modified columns.
		String session_guid = UiUtils.currentUtcTimestamp();
		String resultType = "";
		String showData = "";
		if (result != null) {
			resultType = result.getType().toString();
			String tempShowData = result.encode();

			if (tempShowData != null && tempShowData.length() > 0) {
				// keep only the first part of the encoded data for display
				if (tempShowData.contains("##########")) {
					String[] tempShowDataSplits = tempShowData.split("##########");
					tempShowData = tempShowDataSplits[0];
				}
				// The text before the first ';' is dropped and only the second field is kept, so
				// "A;B;C" becomes "B". A lone ";" gives an empty string, because limit -1 keeps
				// trailing empty fields.
				if (tempShowData.contains(";")) {
					String[] ll = tempShowData.split(";", -1);
					tempShowData = ll[1];
				}
				// Only the first line is kept, split on the platform line separator.
				if (tempShowData.contains(System.getProperty("line.separator"))) {
					String[] ll = tempShowData.split(System
							.getProperty("line.separator"));
					tempShowData = ll[0];
				}

				tempShowData = UiUtils.normalizeLineEndings(tempShowData);

				showData = tempShowData;
			} else {
				// An empty or null encoding falls back to the result's plain text.
				showData = result.getText();
			}
		} else {
			// Without a parsed result, the raw data is shown and the row is typed TEXT, which maps
			// to codeType "text".
			showData = rawData;
			resultType = ResultType.TEXT.toString();
		}

		// Nothing is written when rawData is null or empty, even if a result exists.
		if (rawData != null && rawData.length() > 0) {
			ContentValues values = new ContentValues();
			Cursor cursor = null;
			values.put("PROPID_CREATED", session_guid);
			values.put("PROPID_MODIFIED", session_guid);
			values.put("PROPID_SHOWDATA",
			    showData.trim());
			values.put("PROPID_BARCODETYPE",
			    barcodeType);

			// determine codetype
			String codeType;
			// A VCARD counts as "location" only when both longitude and latitude are non-empty; a
			// card with just one of them is "contacts". The cast requires VCARD results to be
			// ContactResult2.
			if (resultType.equals(ResultType.VCARD.toString())) {
				if (((ContactResult2) result).getLongitude() != null
				    && !((ContactResult2) result).getLongitude().equals("")
				    && ((ContactResult2) result).getLatitude() != null
				    && !((ContactResult2) result).getLatitude().equals("")) {
					codeType = "location";
				} else {
					codeType = "contacts";
				}
			} else if (resultType.equals(ResultType.ADDRESS_BOOK.toString())
			    || resultType.equals(ResultType.MECARD.toString())
			    || resultType.equals(ResultType.MEMORY.toString())
			    || resultType.equals(ResultType.CMCC_CARD.toString())
			    || resultType.equals(ResultType.CMCC_PHONE.toString())
			    || resultType.equals(ResultType.TEL.toString())) {
				codeType = "contacts";
			} else if (resultType.equals(ResultType.EMAIL.toString())) {
				codeType = "email";
			} else if (resultType.equals(ResultType.HTTP.toString())
			    || resultType.equals(ResultType.BOOKMARK.toString())) {
				codeType = "web";
			} else if (resultType.equals(ResultType.CMCC_TEXT.toString())) {
				codeType = "text";
			} else if (resultType.equals(ResultType.SMS.toString())
			    || resultType.equals(ResultType.MMS.toString())) {
				codeType = "sms";
			} else if (resultType.equals(ResultType.GEO.toString())) {
				codeType = "location";
			} else if (resultType.equals(ResultType.CALENDAR.toString())) {
				codeType = "event";
			} else if (resultType.equals(ResultType.ISBN.toString())) {
				codeType = "products";
			} else if (resultType.equals(ResultType.PRODUCT.toString())) {
				codeType = "products";
			} else if (resultType.equals(ResultType.TEXT.toString())) {
				codeType = "text";
			} else if (resultType.equals(ResultType.WIFI.toString())) {
				codeType = "wifi";
			} else {
				// Any type not listed here, including TW_EINVOICE, is stored as "others".
				codeType = "others";
			}

			values.put("PROPID_CODETYPE", codeType);
			values.put("PROPID_RAWDATA", rawData);
			values.put("PROPID_DATASRC", source);
			values.put("PROPID_SYNCVERSION", 0);
			values.put("PROPID_LOCALSTATUS", 1);
			values.put("PROPID_GEO", geoLocation);

			values.put("PROPID_GEOADDR", address);

			if (resultType.equals(ResultType.TW_EINVOICE.toString())) {
				values.put("PROPID_TAGS", "einvoice");
			}

			long newId = 0;
			try {
				ContextWrapper contextWrapper = new ContextWrapper(activity);
				String selection = "";
				String[] selectionArgs = null;
				String sortOrder = "";

				// All rows from the same source, ordered by PROPID_NO ascending, so the first row
				// holds the lowest number.
				selection = "PROPID_DATASRC=?";
				selectionArgs = new String[] { source };
				sortOrder = "PROPID_NO";

				cursor = contextWrapper.getContentResolver().query(
				    TelviTroContract.HISTORY_URI,
				    new String[] { "PROPID_NO" },
				    selection, selectionArgs, sortOrder);

				// once the history limit is reached, purge entries up to the oldest one
				if (cursor != null) {
					long count = cursor.getCount();
					// With a maximum of 100 and 100 rows for this source, the lowest PROPID_NO is
					// read. The delete then removes only rows numbered at or below it that also
					// have local status 4 and the same source.
					if (count >= TelviTroApplication.getInstance().getMaxHistoryCount()) {
						cursor.moveToFirst();
						String startSessionNo = "";
						if (!cursor.isAfterLast()) {
							startSessionNo = cursor.getString(0);
						}
						// Closed early here; the finally block checks isClosed so the cursor is
						// not closed twice.
						cursor.close();

						if (startSessionNo.length() > 0) {
							// delete
							selection = "PROPID_NO <= ? and PROPID_LOCALSTATUS = ? and PROPID_DATASRC=?";
							String[] delete_selectionArgs = new String[] { startSessionNo,
							    Integer.valueOf(4).toString(),
							    source };
							contextWrapper.getContentResolver().delete(
							    TelviTroContract.HISTORY_URI, selection, delete_selectionArgs);

							// remove invoice rows whose history entry is gone or marked
							String deleteMega = "NO not in (select PROPID_NO from History) "
							    + "or NO in (select PROPID_NO from History where PROPID_LOCALSTATUS = ?)";
							String[] deleteMegaArgs = new String[] { Integer.valueOf(3).toString() };
							contextWrapper.getContentResolver().delete(
							    TelviTroContract.TWE_INVOICE_URI, deleteMega, deleteMegaArgs);
						}
					}
				}

				Uri session_uri = activity.getContentResolver().insert(uri, values);
				// parseId reads the id from the last path segment of the returned row URI.
				newId = ContentUris.parseId(session_uri);
				savedId = String.valueOf(newId);

				if (resultType.equals(ResultType.TW_EINVOICE.toString())) {
					// The invoice row is linked to the history row by NO, the same key the cleanup
					// query uses.
					if (newId > 0) {
						// then insert
						TwInvoiceResult taiwanInvoice = (TwInvoiceResult) result;

						ContentValues invoiceValues = new ContentValues();
						invoiceValues.put("NO",
						    newId);
						invoiceValues.put("PROPID_KEY",
						    taiwanInvoice.getInvoiceNumber());
						invoiceValues.put("PROPID_TERM",
						    taiwanInvoice.getPeriodCode());
						invoiceValues.put("PROPID_STATUS",
						    0);
						invoiceValues.put(
						    "PROPID_INVDATE",
						    taiwanInvoice.getDate());
						invoiceValues.put(
						    "PROPID_RANDOM",
						    taiwanInvoice.getRandomCode());
						invoiceValues.put(
						    "PROPID_UPLOADED",
						    taiwanInvoice.getExtraFirst());
						invoiceValues.put(
						    "PROPID_DETAILS",
						    taiwanInvoice.getExtraSecond());

						activity.getContentResolver().insert(
						    TelviTroContract.TWE_INVOICE_URI, invoiceValues);
					}
				}

			} catch (SQLException ce) {
				// An SQLException during trimming or either insert ends the save silently. If the
				// invoice insert fails, the history row and savedId remain.
				return;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

		}
	}

	/**
	 * Starts a new thread on every call; the result returns only through the handler.
	 */
	private static void startGeocode(String geo, Context context,
	                                 Handler handler) {
		new GeocodeThread(context, geo, handler).start();
	}

	/**
	 * Maps a result type name to the same category that saveRecord computes inline, reading result
	 * as ContactResult2 for VCARD.
	 */
	private String codeTypeOf(String codeType) {
		if (codeType.equals(ResultType.VCARD.toString())) {
			if (((ContactResult2) result).getLongitude() != null
			    && !((ContactResult2) result).getLongitude().equals("")
			    && ((ContactResult2) result).getLatitude() != null
			    && !((ContactResult2) result).getLatitude().equals("")) {
				codeType = "location";
			} else {
				codeType = "contacts";
			}
		} else if (codeType.equals(ResultType.ADDRESS_BOOK.toString())
		    || codeType.equals(ResultType.MECARD.toString())
		    || codeType.equals(ResultType.MEMORY.toString())
		    || codeType.equals(ResultType.CMCC_CARD.toString())
		    || codeType.equals(ResultType.CMCC_PHONE.toString())
		    || codeType.equals(ResultType.TEL.toString())) {
			codeType = "contacts";
		} else if (codeType.equals(ResultType.EMAIL.toString())) {
			codeType = "email";
		} else if (codeType.equals(ResultType.HTTP.toString())
		    || codeType.equals(ResultType.BOOKMARK.toString())) {
			codeType = "web";
		} else if (codeType.equals(ResultType.CMCC_TEXT.toString())) {
			codeType = "text";
		} else if (codeType.equals(ResultType.SMS.toString())
		    || codeType.equals(ResultType.MMS.toString())) {
			codeType = "sms";
		} else if (codeType.equals(ResultType.GEO.toString())) {
			codeType = "location";
		} else if (codeType.equals(ResultType.CALENDAR.toString())) {
			codeType = "event";
		} else if (codeType.equals(ResultType.ISBN.toString())) {
			codeType = "products";
		} else if (codeType.equals(ResultType.PRODUCT.toString())) {
			codeType = "products";
		} else if (codeType.equals(ResultType.TEXT.toString())) {
			codeType = "text";
		} else if (codeType.equals(ResultType.WIFI.toString())) {
			codeType = "wifi";
		} else {
			codeType = "others";
		}
		return codeType;
	}

	private View getView() {
		return view;
	}

}
