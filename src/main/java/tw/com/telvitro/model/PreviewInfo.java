/*
 * Parses a JSON preview reply into view and click counts, a title, a description and a list of
 * image strings. Only a "code" of "00" yields an object. Other codes log their "msg" under the tag
 * "WebPreview" and return null, as JSON errors do.
 */
package tw.com.telvitro.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PreviewInfo {

	private final String clickCount, viewCount, description, title;
	/**
	 * Image strings from the reply, with blank entries dropped.
	 */
	private final List images;

	private PreviewInfo(String view_cnt, String click_cnt, String t,
			List imgs, String desc) {
		viewCount = view_cnt;
		clickCount = click_cnt;
		title = t;
		images = imgs;
		description = desc;
	}

	/**
	 * data must be non-null. Unlike "title" and "desc", the "count" object and the "imgs" array
	 * are required: org.json's getJSONObject and getJSONArray throw when the key is missing, which
	 * lands in the catch and returns null.
	 */
	public static PreviewInfo parse(String data) {
		if (data.length() <= 0)
			return null;

		try {
			JSONObject jObject = new JSONObject(data);
			String field_code = "code";
			String code = (jObject.has(field_code)) ? jObject
					.getString(field_code) : null;

			if (code == null) {
				return null;
			} else if (code.equals("00")) {
				String field_count = "count";

				JSONObject jObject_count = jObject.getJSONObject(field_count);

				String field_view_count = "view_count";
				String view_cnt = "";
				String field_click_count = "click_count";
				String click_cnt = "";
				if (jObject_count != null) {
					// Inside "count", view_count and click_count each fall back to "" on their
					// own.
					view_cnt = (jObject_count.has(field_view_count)) ? jObject_count
							.getString(field_view_count)
							: "";
					click_cnt = (jObject_count.has(field_click_count)) ? jObject_count
							.getString(field_click_count)
							: "";
				}

				String field_title = "title";
				String t = (jObject.has(field_title)) ? jObject
						.getString(field_title) : "";

				String field_imgs = "imgs";
				JSONArray imgs_array = jObject.getJSONArray(field_imgs);

				List images = null;
				if (imgs_array != null) {
					images = new ArrayList();
					for (int i = 0; i < imgs_array.length(); i++) {
						// Skips entries that are blank after trimming but stores the kept ones
						// untrimmed: ["a.png", " ", ""] becomes ["a.png"], and " b.png" stays "
						// b.png".
						if (imgs_array.get(i).toString().trim().length() > 0) {
							images.add(imgs_array.get(i).toString());
						}
					}
				}
				String field_desc = "desc";
				String desc = (jObject.has(field_desc)) ? jObject
						.getString(field_desc) : "";
				return new PreviewInfo(view_cnt, click_cnt, t, images, desc);
			} else {
				String field_msg = "msg";
				String msg = (jObject.has(field_msg)) ? jObject
						.getString(field_msg) : "";
				Log.d("WebPreview", msg);
			}
		} catch (Exception e) {
			Log.i("WebPreview", "Error parsing data object" + e.toString());
		}
		return null;
	}

	public String getViewCount() {
		return viewCount;
	}

	public String getClickCount() {
		return clickCount;
	}

	public String getTitle() {
		return title;
	}

	public List getImages() {
		return images;
	}

	public String getDescription() {
		return description;
	}
}
