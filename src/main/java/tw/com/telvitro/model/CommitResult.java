/*
 * Turns a JSON reply string into counts and an optional array of keys. parse accepts only replies
 * whose "code" is "00". It reads create_count, scan_count and last_version as plain integers,
 * while add, edit and del arrive as strings of the form "<label> <number>" and go through
 * parseCount. Any other code, a missing code and any JSON error give null.
 */
package tw.com.telvitro.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommitResult {

	/**
	 * A field missing from the reply leaves its count at 0.
	 */
	private final int createCount, scanCount, lastVersion, addCount, editCount, deleteCount;
	
	/**
	 * Null when the reply has no "addkeys" array or the array is empty, so it is never a
	 * zero-length array.
	 */
	private final String[] addKeys;

	private CommitResult(int create_cnt, int scan_cnt, int last_ver, int add,
			int edit, int del, String[] keys) {
		createCount = create_cnt;
		scanCount = scan_cnt;
		lastVersion = last_ver;
		addCount = add;
		editCount = edit;
		deleteCount = del;
		addKeys = keys;
	}

	private int getDeleteCount() {
		return deleteCount;
	}

	/**
	 * Accepts only a string that splits on single spaces into exactly two parts and whose first
	 * part equals the expected label: "edit 5" with label "edit" gives 5. "add 5" under "edit",
	 * "edit  5" with two spaces, "edit" alone and "edit x" all give 0; "edit x" reaches 0 through
	 * the caught NumberFormatException.
	 */
	private static int parseCount(String countString, String count) {
		if (countString != null) {
			String[] countSplits = countString.split(" ");
			if (countSplits.length == 2) {
				if (countSplits[0].equals(count)) {
					try {
						return Integer.valueOf(countSplits[1]);
					} catch (Exception e) {
						;
					}
				}
			}
		}
		return 0;
	}

	private int getAddCount() {
		return addCount;
	}

	public int getCreateCount() {
		return createCount;
	}

	public int getScanCount() {
		return scanCount;
	}

	public int getLastVersion() {
		return lastVersion;
	}

	public int getEditCount() {
		return editCount;
	}

	public String[] getAddKeys() {
		return addKeys;
	}

	/**
	 * data must be non-null, because its length is read before the try. An empty string returns
	 * null without logging. Errors inside the try are logged under the tag "CommitModify" and
	 * return null.
	 */
	public static CommitResult parse(String data) {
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
				String field_create_count = "create_count";
				int create_cnt = (jObject.has(field_create_count)) ? jObject
						.getInt(field_create_count) : 0;

				String field_scan_count = "scan_count";
				int scan_cnt = (jObject.has(field_scan_count)) ? jObject
						.getInt(field_scan_count) : 0;

				String field_last_version = "last_version";
				int last_ver = (jObject.has(field_last_version)) ? jObject
						.getInt(field_last_version) : 0;
				String field_add = "add";
				String add_count = (jObject.has(field_add)) ? jObject
						.getString(field_add) : null;
				int add = parseCount(add_count, "add");

				String field_edit = "edit";
				String edit_count = (jObject.has(field_edit)) ? jObject
						.getString(field_edit) : null;
				int edit = parseCount(edit_count, "edit");

				String field_del = "del";
				String del_count = (jObject.has(field_del)) ? jObject
						.getString(field_del) : null;
				int del = parseCount(del_count, "del");

				String field_addkeys = "addkeys";
				JSONArray addkeys = (jObject.has(field_addkeys)) ? jObject
						.getJSONArray(field_addkeys) : null;

				// Copies the keys in order, as strings, into a new array.
				if (addkeys != null && addkeys.length() > 0) {
					String key_array[] = new String[addkeys.length()];
					for (int i = 0; i < addkeys.length(); i++) {
						key_array[i] = addkeys.getString(i);
					}
					return new CommitResult(create_cnt, scan_cnt, last_ver,
							add, edit, del, key_array);
				} else {
					String[] null_string = null;
					return new CommitResult(create_cnt, scan_cnt, last_ver,
							add, edit, del, null_string);
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			Log.i("CommitModify", "Error parsing JSON data object" + e.toString());
		}
		return null;
	}
}
