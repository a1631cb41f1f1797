package tw.com.telvitro.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The product preview of an EAN/UPC code, read from the backend's "search" reply: the same fields
 * as PreviewInfo plus "url", the product page that the product tile opens.
 */
public final class ProductPreviewInfo {

	private final String clickCount, viewCount, description, title, extra;
	private final List images;

	private ProductPreviewInfo(String view_cnt, String click_cnt, String t,
			List imgs, String desc, String url) {
		viewCount = view_cnt;
		clickCount = click_cnt;
		title = t;
		images = imgs;
		description = desc;
		extra = url;
	}

	/**
	 * Returns null for empty data, a code other than "00" or a parse error. "count" and "imgs" are
	 * required, as in PreviewInfo.
	 */
	public static ProductPreviewInfo parse(String data) {
		if (data.length() <= 0)
			return null;

		try {
			JSONObject jObject = new JSONObject(data);
			if (!"00".equals(jObject.optString("code", null))) {
				Log.d("ProductPreview", jObject.optString("msg"));
				return null;
			}
			JSONObject jObject_count = jObject.getJSONObject("count");
			JSONArray imgs_array = jObject.getJSONArray("imgs");
			List images = new ArrayList();
			for (int i = 0; i < imgs_array.length(); i++) {
				if (imgs_array.get(i).toString().trim().length() > 0) {
					images.add(imgs_array.get(i).toString());
				}
			}
			return new ProductPreviewInfo(jObject_count.optString("view_count"),
					jObject_count.optString("click_count"), jObject.optString("title"),
					images, jObject.optString("desc"), jObject.optString("url"));
		} catch (Exception e) {
			Log.i("ProductPreview", "Error parsing data object" + e.toString());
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

	public String getExtra() {
		return extra;
	}
}
