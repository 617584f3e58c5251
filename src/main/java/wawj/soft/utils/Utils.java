/*
 * Two device helpers: a connectivity check through ConnectivityManager, and a shortcut that opens
 * the system Wi-Fi settings screen.
 */
package wawj.soft.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class Utils {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens the system's Wi-Fi settings screen.
	 */
	public static void WifiSettings(Activity act) {
		act.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
