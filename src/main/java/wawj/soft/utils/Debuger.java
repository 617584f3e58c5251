/*
 * Thin wrappers over android.util.Log that drop every message in release builds; the one-argument
 * log_e uses the shared "wawj" tag.
 */
package wawj.soft.utils;

import android.util.Log;

import wawj.soft.phone.BuildConfig;

/**
 * Writes to the Android log while BuildConfig.DEBUG is set. A null message is logged as "null".
 */
public class Debuger {
	private static final String TAG = "wawj";

	public static void log_e(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void log_e(String msg) {
		log_e(TAG, msg);
	}

	public static void log_d(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void log_w(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.w(tag, String.valueOf(msg));
	}
}
