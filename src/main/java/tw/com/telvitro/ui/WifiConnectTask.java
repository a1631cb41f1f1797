/*
 * Joins a Wi-Fi network described by a WifiResult's SSID, encryption type and password.
 * connectToNetwork first turns Wi-Fi on if needed, then picks an open, WEP or WPA setup by
 * matching the type against localized strings. Each setup fills a configuration from
 * createBaseConfiguration and passes it to replaceNetwork, which drops a saved entry with the same
 * quoted SSID before adding and enabling the new one. The network field is set on the worker
 * thread and read by onPostExecute on the UI thread.
 */
package tw.com.telvitro.ui;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.telvitro.R;

import java.util.List;
import java.util.regex.Pattern;

import tw.com.telvitro.result.WifiResult;

/**
 * Configures and joins the network in args[0] on a background thread. A toast naming the SSID
 * follows when the network was configured and the SSID is non-empty.
 */
public final class WifiConnectTask extends AsyncTask<WifiResult, Void, Object> {

	/**
	 * One or more hex digits in either case; the empty string does not match.
	 */
	private static final Pattern HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]+");

	private final WifiManager wifiManager;
	/**
	 * Stays null until connectToNetwork runs.
	 */
	WifiResult network;

	public WifiConnectTask(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	@Override
	protected Object doInBackground(WifiResult... args) {
		return connectToNetwork(args);
	}

	@Override
	protected void onPostExecute(Object o) {
		// o is null whenever connectToNetwork gave up, so no toast is shown then.
		if (o != null && network != null) {
			if (network.getSsid() != null) {
				if (!network.getSsid().equals("")) {
					String wifiId = network.getSsid();
					Toast.makeText(
							ResultView2.activity,
							ResultView2.activity
									.getString(R.string.wifi_connected) + " "
									+ wifiId, Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * Returns Boolean.TRUE once a setup branch ran, even if adding or enabling then failed or the
	 * type matched none of the three strings. Returns null only when Wi-Fi could not be enabled or
	 * a secured type had no password.
	 */
	private Object connectToNetwork(WifiResult... args) {
		network = args[0];
		if (!wifiManager.isWifiEnabled()) {
			if (!wifiManager.setWifiEnabled(true)) {
				return null;
			}
			// Wait until enabled
			int waitSeconds = 0;
			while (!wifiManager.isWifiEnabled()) {
				// The check happens before the increment: ten one-second sleeps pass, and the
				// eleventh still-disabled check returns null.
				if (waitSeconds++ >= 10) {
					return null;
				}
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					// continue
				}
			}
		}

		String type = network.getEncryptionType();
		// Matching is exact against resource strings, so the type must be in the language the
		// activity currently resolves.
		if (type.equals(ResultView2.activity.getString(R.string.wifi_noencrype))) {
			connectOpen(wifiManager, network);
		} else {
			String networkPassword = network.getPassword();
			if (networkPassword == null || networkPassword.length() == 0) {
				return null;
			}
			if (type.equals(ResultView2.activity.getString(R.string.wifi_wep))) {
				connectWep(wifiManager, network);
			} else if (type.equals(ResultView2.activity.getString(R.string.wifi_wpa))) {
				connectWpa(wifiManager, network);
			}
		}
		return Boolean.TRUE;

	}

	private static void connectOpen(WifiManager wifiManager, WifiResult network) {
		WifiConfiguration config = createBaseConfiguration(network);
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		replaceNetwork(wifiManager, config);
	}

	private static void connectWep(WifiManager wifiManager, WifiResult network) {
		try {
		WifiConfiguration config = createBaseConfiguration(network);

		// Hex keys of 10, 26 or 58 digits are kept raw; any other key is wrapped in quotes as an
		// ASCII key.
		config.wepKeys[0] = formatKey(network.getPassword(), 10, 26, 58);
		config.wepTxKeyIndex = 0;
		config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

		replaceNetwork(wifiManager, config);
		} catch (RuntimeException re) {
		}
	}

	private static void connectWpa(WifiManager wifiManager, WifiResult network) {
		try {
			WifiConfiguration config = createBaseConfiguration(network);

			// Only a 64-digit hex string is used raw as the key; a shorter passphrase is quoted.
			config.preSharedKey = formatKey(network.getPassword(), 64);
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // For WPA
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN); // For WPA2
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

			replaceNetwork(wifiManager, config);
		} catch (RuntimeException re) {

		}
	}

	/**
	 * Starts from cleared bit sets, so each connect method sets only its own flags.
	 */
	private static WifiConfiguration createBaseConfiguration(
			WifiResult network) {
		WifiConfiguration config = new WifiConfiguration();

		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		// With no lengths given, an SSID made only of hex digits, such as cafe, stays unquoted;
		// any other SSID is quoted, and an empty SSID becomes null.
		config.SSID = formatKey(network.getSsid());
		return config;
	}

	private static Integer findNetworkId(WifiManager wifiManager, String ssid) {
		for (WifiConfiguration existingConfig : wifiManager.getConfiguredNetworks()) {
			if (existingConfig.SSID.equals(ssid)) {
				return existingConfig.networkId;
			}
		}
		return null;
	}

	private static void replaceNetwork(WifiManager wifiManager,
			WifiConfiguration config) {

		// Remove the existing configuration for this network
		String newSSID = config.SSID;
		// The comparison is exact and includes the quotes that createBaseConfiguration adds.
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		Integer existingConfigNetworkID = null;
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals(newSSID)) {
				existingConfigNetworkID = existingConfig.networkId;
				break;
			}
		}
		if (existingConfigNetworkID != null) {
			wifiManager.removeNetwork(existingConfigNetworkID);
			wifiManager.saveConfiguration();
		}

		// Now add it
		int networkId = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure, and then nothing is enabled or saved.
		if (networkId >= 0) {
			// Try to disable the current network and start a new one.
			if (wifiManager.enableNetwork(networkId, true)) {
				wifiManager.saveConfiguration();
			}
		}
	}

	/**
	 * A single double-quote character counts as already quoted because its first and last
	 * characters are the same one.
	 */
	private static String quoteSsid(String rawSsid) {
		if (rawSsid == null || rawSsid.length() == 0) {
			return null;
		}
		if (rawSsid.charAt(0) == '"' && rawSsid.charAt(rawSsid.length() - 1) == '"') {
			return rawSsid;
		}
		return '"' + rawSsid + '"';
	}

	/**
	 * Keeps the key raw only when it is all hex and its length is listed (or any length if none
	 * are). With 10, 26 and 58, the ten digits 0123456789 stay raw while nine digits get quoted.
	 */
	private static String formatKey(String rawKey, int... allowedLengths) {
		boolean hex = false;
		if (rawKey != null && HEX_PATTERN.matcher(rawKey).matches()) {
			if (allowedLengths.length == 0) {
				hex = true;
			} else {
				for (int length : allowedLengths) {
					if (rawKey.length() == length) {
						hex = true;
						break;
					}
				}
			}
		}
		return hex ? rawKey : quoteSsid(rawKey);
	}

	/**
	 * The same test formatKey applies inline: a non-null all-hex value whose length is listed, or
	 * any length when none are given.
	 */
	private static boolean isHexOfLength(CharSequence value, int... allowedLengths) {
		if (value == null || !HEX_PATTERN.matcher(value).matches()) {
			return false;
		}
		if (allowedLengths.length == 0) {
			return true;
		}
		for (int length : allowedLengths) {
			if (value.length() == length) {
				return true;
			}
		}
		return false;
	}

}
