package tw.com.telvitro.create;

import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvitro.R;

/**
 * The location form: the typed address is geocoded (search key of the keyboard), shown on a map
 * and encoded as geo:lat,lng?q=address.
 */
public class EditLocationActivity extends CodeFormActivity {

	EditText addressField;
	Geocoder geocoder;
	private TextView coordinatesView;
	private WebView mapView;
	/** "lat,lng" of the last address found, or null. */
	private String coordinates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setForm(R.layout.create_location);
		geocoder = new Geocoder(this);
		addressField = (EditText) findViewById(R.id.location_address);
		addressField.setOnEditorActionListener(new LocationSearchListener(this));
		coordinatesView = (TextView) findViewById(R.id.location_coordinates);
		mapView = (WebView) findViewById(R.id.location_map);
	}

	void searchLocation(Handler handler) {
		new GeocodeThread(this, handler).start();
	}

	/**
	 * Gets "lat,lng" from the geocoder, or "" when nothing was found.
	 */
	void showGeocodeResult(String result) {
		if (result.length() == 0) {
			coordinates = null;
			coordinatesView.setText("");
			Toast.makeText(this, R.string.create_location_not_found, Toast.LENGTH_SHORT).show();
			return;
		}
		coordinates = result;
		coordinatesView.setText(result);
		mapView.getSettings().setJavaScriptEnabled(true);
		mapView.setWebViewClient(new MapPageClient(this,
				"javascript:initialize();centerAt(" + result + ");map.setZoom(17);"));
		mapView.loadUrl("https://maps.google.com/maps?q=" + result + "&output=embed&z=17");
	}

	@Override
	String buildCode() {
		if (coordinates == null) {
			return missing(R.string.msg_Item_Location);
		}
		String address = addressField.getText().toString().trim().replace('\n', ' ');
		return "geo:" + coordinates + (address.length() > 0 ? "?q=" + address : "");
	}
}
