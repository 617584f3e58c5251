/*
 * Helpers for fetching text over HTTP, reading assets, looking up supported cities, reading the
 * screen size and splitting the server's delimited answers. getStringFromUrl and readFileData both
 * pass their stream to read, which decodes it as UTF-8 and closes it. isCitySupport builds on
 * readFileData, and getIdForCity builds on isCitySupport. Failures are logged and returned as ""
 * or null instead of being thrown.
 */
package wawj.soft.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	/**
	 * The body of a GET on url, or "" when the request fails. Non-ASCII characters (Chinese query
	 * values) go percent-encoded as UTF-8, as a phone's HTTP stack sends them.
	 */
	public static String getStringFromUrl(String url) {
		try {
			StringBuilder ascii = new StringBuilder();
			// Each UTF-8 byte above 0x7F becomes %XX, and ASCII bytes stay as they are; for
			// example "é" (bytes C3 A9) becomes "%C3%A9".
			for (byte b : url.getBytes("UTF-8")) {
				ascii.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				return read(conn.getInputStream());
			} finally {
				// Runs after read has consumed and closed the stream, and also when reading
				// throws.
				conn.disconnect();
			}
		} catch (Exception e) {
			Debuger.log_e("getStringFromUrl", e.toString());
			return "";
		}
	}

	/**
	 * The text of an asset, or null when it cannot be read.
	 */
	public static String readFileData(Context ctx, String fileName) {
		try {
			return read(ctx.getAssets().open(fileName));
		} catch (Exception e) {
			Debuger.log_e("readFileData", e.toString());
			return null;
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// The whole byte buffer is decoded at once, so a multi-byte character split across two
		// 4096-byte reads stays intact.
		return out.toString("UTF-8");
	}

	/**
	 * The cid of a supported city as text.
	 */
	public static String getIdForCity(Context ctx, String name) {
		// Error codes also pass through as text; for example, an unlisted city gives "-1".
		return String.valueOf(isCitySupport(ctx, name));
	}

	/**
	 * The cid of a city in wawj_support_citys.json; -1 not listed, -2 file unreadable, -3 empty
	 * name.
	 */
	public static int isCitySupport(Context ctx, String city) {
		if (TextUtils.isEmpty(city)) {
			return -3;
		}
		String data = readFileData(ctx, "wawj_support_citys.json");
		if (TextUtils.isEmpty(data)) {
			return -2;
		}
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if (city.equals(obj.getString("name"))) {
					return obj.getInt("cid");
				}
			}
		} catch (Exception e) {
			// Malformed JSON, or an entry checked before a match that lacks name or cid, also
			// counts as unreadable.
			return -2;
		}
		return -1;
	}

	/**
	 * {width, height} of the screen in pixels.
	 */
	public static int[] getDiaplay(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** The records of an answer (== between records, _-_ between fields) with at least n fields. */
	public static List<String[]> records(String result, int n) {
		List<String[]> list = new ArrayList<String[]>();
		// String.split drops trailing empty pieces, so "a_-_b_-_" has 2 fields; with n = 2,
		// "a_-_b==c" keeps only {"a","b"}.
		for (String line : result.split("==")) {
			String[] fields = line.split("_-_");
			if (fields.length >= n) {
				list.add(fields);
			}
		}
		return list;
	}
}
