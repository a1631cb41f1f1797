/*
 * Parses a profile reply into a scan total, per-service counts, per-content-type counts, a barcode
 * limit string and a discount. parse reads "setting", "scan", "scan.services" and "scan.types"
 * from a reply whose code is "00" and fills two zero-initialized arrays indexed by the constants
 * below. Each nested object is optional, and a missing one leaves its values at 0 or "". The four
 * private parse helpers each re-parse the raw string to read one top-level field.
 */
package tw.com.telvitro.model;

import android.util.Log;

import org.json.JSONObject;

/**
 * Scan statistics from a profile response, in the order the profile page shows them. The count
 * arrays are stored as passed in and may be null.
 */
public final class SecurityUtil {

	/**
	 * TYPE_* index typeCounts and SERVICE_* index serviceCounts. The two _COUNT values are array
	 * lengths (4 and 9), not indexes.
	 */
	public static final int TYPE_WEB = 0, TYPE_CONTACTS = 1, TYPE_SMS = 2, TYPE_LOCATION = 3, TYPE_PRODUCTS = 4, TYPE_EMAIL = 5, TYPE_TEXT = 6, TYPE_EVENT = 7, TYPE_OTHER = 8;
	public static final int SERVICE_QR = 0, SERVICE_DM = 1, SERVICE_QM = 2, SERVICE_LINEAR = 3, SERVICE_TYPE_COUNT = 4, CONTENT_TYPE_COUNT = 9;
	/**
	 * Holds scan.total, or 0 when that key is absent or the reply has no scan object; getScanCount
	 * returns it.
	 */
	private final int total;
	/**
	 * Kept as the raw string from setting.barcode_max_count, "" when missing; unlike LoginResult,
	 * there is no "500" default here.
	 */
	private final String barcodeMaxCount;
	private final int[] serviceCounts;
	private final int[] typeCounts;
	private final String discount;

	private SecurityUtil(int total, String barcodeMaxCount, int[] serviceCounts,
			int[] typeCounts, String discount) {
		this.discount = discount;
		this.total = total;
		this.barcodeMaxCount = barcodeMaxCount;
		this.serviceCounts = serviceCounts;
		this.typeCounts = typeCounts;
	}

	public int getScanCount() {
		return total;
	}

	/**
	 * Returns null for empty data or when the reply lacks "code", and "99" when the text is not
	 * valid JSON, so a caller can tell an unparseable reply from a reply with no code.
	 */
	private static String parseCode(String data) {
		String code = null;

		if (data.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(data);
				String field_code = "code";
				code = (jObject.has(field_code)) ? jObject
						.getString(field_code) : null;
			} catch (Exception e) {
				code = "99";
			}
		}
		return code;
	}

	private String getBarcodeMaxCount() {
		return barcodeMaxCount;
	}

	/**
	 * Follows the same pattern as parseCode for "rewards", except that a JSON error gives ""
	 * instead of "99". Null still means empty input or no such key.
	 */
	private static String parseRewards(String data) {
		String rewards = null;

		if (data.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(data);
				String field_desc = "rewards";
				rewards = (jObject.has(field_desc)) ? jObject
						.getString(field_desc) : null;
			} catch (Exception e) {
				rewards = "";
			}
		}
		return rewards;
	}

	/**
	 * Works the same as parseRewards, for the "redeem" key.
	 */
	private static String parseRedeem(String data) {
		String redeem = null;

		if (data.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(data);
				String field_desc = "redeem";
				redeem = (jObject.has(field_desc)) ? jObject
						.getString(field_desc) : null;
			} catch (Exception e) {
				redeem = "";
			}
		}
		return redeem;
	}

	/**
	 * Returns the stored array itself, indexed by SERVICE_*, or null when the reply had no scan
	 * object.
	 */
	public int[] getServiceCounts() {
		return serviceCounts;
	}

	/**
	 * Works the same as parseRewards, for the top-level "scan" key.
	 */
	private static String parseScan(String data) {
		String scan = null;

		if (data.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(data);
				String field_desc = "scan";
				scan = (jObject.has(field_desc)) ? jObject
						.getString(field_desc) : null;
			} catch (Exception e) {
				scan = "";
			}
		}
		return scan;
	}

	/**
	 * Returns the stored array itself, indexed by TYPE_*, or null when the reply had no scan
	 * object.
	 */
	public int[] getTypeCounts() {
		return typeCounts;
	}

	/**
	 * data must be non-null. A code other than "00", a missing code and JSON errors all return
	 * null; JSON errors are also logged under "ParseProfile". A "00" reply always yields an
	 * object, even when it carries nothing but the code.
	 */
	public static SecurityUtil parse(String data) {
		if (data.length() <= 0)
			return null;

		try {
			JSONObject jObject = new JSONObject(data);
			String field_code = "code";
			String code = (jObject.has(field_code)) ? jObject
					.getString(field_code) : null;

			if (code == null)
				return null;
			else if (code.equals("00")) {
				String field_setting = "setting";
				JSONObject setting_object = (jObject.has(field_setting)) ? jObject
						.getJSONObject(field_setting) : null;

				String field_barcode_max_count = "barcode_max_count";
				String barcodeMaxCount = "";
				if (setting_object != null) {
					barcodeMaxCount = (setting_object.has(field_barcode_max_count)) ? setting_object
							.getString(field_barcode_max_count).toString()
							: "";
				}

				String field_scan = "scan";
				JSONObject scan_object = (jObject.has(field_scan)) ? jObject
						.getJSONObject(field_scan) : null;

				if (scan_object != null) {
					String field_total = "total";
					int total = (scan_object.has(field_total)) ? scan_object
							.getInt(field_total) : 0;

					// Four slots, one per SERVICE_* index, matching SERVICE_TYPE_COUNT.
					int service_counts[] = {
							0,
							0,
							0,
							0,
							};

					String field_services = "services";
					JSONObject services_object = (scan_object
							.has(field_services)) ? scan_object
							.getJSONObject(field_services) : null;

					// A key missing from "services" adds 0, so services {qr:4, ean13:3, code128:2}
					// gives [4, 0, 0, 5]. A value that getInt cannot read as a number throws
					// inside the try and makes the whole parse return null; it is not skipped.
					if (services_object != null) {
						String field_qr = "qr";
						String field_qm = "qm";
						String field_dm = "dm";
						String field_ean13 = "ean13";
						String field_ean8 = "ean8";
						String field_upce = "upce";
						String field_code39 = "code39";
						String field_code128 = "code128";
						String field_upca = "upca";
						String field_i25 = "i25";

						// qm goes to index 2 and dm to index 1, so the order of the keys here is
						// not the array order.
						service_counts[SERVICE_QR] += (services_object
								.has(field_qr)) ? services_object
								.getInt(field_qr) : 0;
						service_counts[SERVICE_QM] += (services_object
								.has(field_qm)) ? services_object
								.getInt(field_qm) : 0;
						service_counts[SERVICE_DM] += (services_object
								.has(field_dm)) ? services_object
								.getInt(field_dm) : 0;
						// all linear barcode formats share one counter
						service_counts[SERVICE_LINEAR] += (services_object
								.has(field_ean13)) ? services_object
								.getInt(field_ean13) : 0;
						service_counts[SERVICE_LINEAR] += (services_object
								.has(field_ean8)) ? services_object
								.getInt(field_ean8) : 0;
						service_counts[SERVICE_LINEAR] += (services_object
								.has(field_upce)) ? services_object
								.getInt(field_upce) : 0;
						service_counts[SERVICE_LINEAR] += (services_object
								.has(field_code39)) ? services_object
								.getInt(field_code39) : 0;
						service_counts[SERVICE_LINEAR] += (services_object
								.has(field_code128)) ? services_object
								.getInt(field_code128) : 0;
						service_counts[SERVICE_LINEAR] += (services_object
								.has(field_upca)) ? services_object
								.getInt(field_upca) : 0;
						service_counts[SERVICE_LINEAR] += (services_object
								.has(field_i25)) ? services_object
								.getInt(field_i25) : 0;

					}

					// Nine slots, one per TYPE_* index, matching CONTENT_TYPE_COUNT.
					int type_counts[] = {
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0,
							0, };

					String field_types = "types";
					JSONObject types_object = (scan_object.has(field_types)) ? scan_object
							.getJSONObject(field_types) : null;
					// Each of the nine keys fills its own slot, and the JSON key "others" goes to
					// TYPE_OTHER. Keys outside this list are ignored.
					if (types_object != null) {
						String field_sms = "sms";
						String field_web = "web";
						String field_contacts = "contacts";
						String field_location = "location";
						String field_products = "products";
						String field_text = "text";
						String field_email = "email";
						String field_event = "event";
						String field_others = "others";

						type_counts[TYPE_SMS] += (types_object
								.has(field_sms)) ? types_object
								.getInt(field_sms) : 0;
						type_counts[TYPE_WEB] += (types_object
								.has(field_web)) ? types_object
								.getInt(field_web) : 0;
						type_counts[TYPE_CONTACTS] += (types_object
								.has(field_contacts)) ? types_object
								.getInt(field_contacts) : 0;
						type_counts[TYPE_LOCATION] += (types_object
								.has(field_location)) ? types_object
								.getInt(field_location) : 0;
						type_counts[TYPE_PRODUCTS] += (types_object
								.has(field_products)) ? types_object
								.getInt(field_products) : 0;

						type_counts[TYPE_TEXT] += (types_object
								.has(field_text)) ? types_object
								.getInt(field_text) : 0;

						type_counts[TYPE_EMAIL] += (types_object
								.has(field_email)) ? types_object
								.getInt(field_email) : 0;
						type_counts[TYPE_EVENT] += (types_object
								.has(field_event)) ? types_object
								.getInt(field_event) : 0;
						type_counts[TYPE_OTHER] += (types_object
								.has(field_others)) ? types_object
								.getInt(field_others) : 0;
					}
					// The arrays are stored without copying, so getServiceCounts and getTypeCounts
					// return these same instances.
					return new SecurityUtil(total, barcodeMaxCount,
							service_counts, type_counts, jObject.optString("discount"));
				} else
					return new SecurityUtil(
							0, 
							barcodeMaxCount, null, null, jObject.optString("discount"));
			} else
				return null;
		} catch (Exception e) {
			Log.i("ParseProfile", "Error parsing JSON data object" + e.toString());
		}
		return null;
	}

	/**
	 * The discount the server grants this account, or "" when it names none.
	 */
	public String getDiscount() {
		return discount;
	}
}
