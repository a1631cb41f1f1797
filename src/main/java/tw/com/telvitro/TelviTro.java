package tw.com.telvitro;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The main page. For now it holds only the country code that the history's invoice menu reads.
 */
public class TelviTro extends Activity {
	/** Lower-case ISO country of the SIM, else of the network, else "". Never null. */
	public static String countryCode = readCountryCode();

	private static String readCountryCode() {
		TelviTroApplication app = TelviTroApplication.getInstance();
		if (app == null) {
			return "";
		}
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony == null) {
			return "";
		}
		String iso = telephony.getSimCountryIso();
		if (iso == null || iso.length() == 0) {
			iso = telephony.getNetworkCountryIso();
		}
		return iso == null ? "" : iso.toLowerCase(Locale.US);
	}
}
