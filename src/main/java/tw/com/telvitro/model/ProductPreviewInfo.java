package tw.com.telvitro.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product preview of an EAN/UPC code, read from the backend's "search" reply: the fields
 * PreviewInfo reads, under the same rules, plus "url", the product page that the product tile
 * opens.
 */
public final class ProductPreviewInfo {

	private final PreviewInfo preview;
	private final String extra;

	private ProductPreviewInfo(PreviewInfo preview, String url) {
		this.preview = preview;
		extra = url;
	}

	/**
	 * Returns null wherever PreviewInfo.parse does.
	 */
	public static ProductPreviewInfo parse(String data) {
		PreviewInfo preview = PreviewInfo.parse(data);
		if (preview == null)
			return null;
		try {
			return new ProductPreviewInfo(preview, new JSONObject(data).optString("url"));
		} catch (JSONException e) {
			return null;
		}
	}

	public String getViewCount() {
		return preview.getViewCount();
	}

	public String getClickCount() {
		return preview.getClickCount();
	}

	public String getTitle() {
		return preview.getTitle();
	}

	public List getImages() {
		return preview.getImages();
	}

	public String getDescription() {
		return preview.getDescription();
	}

	public String getExtra() {
		return extra;
	}
}
