package stub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub backend endpoints for the more menu: Version.ashx (and its apk) and FeedBack.ashx.
 */
public class More {
	/** Feedback stored by FeedBack.ashx: {content, imei} in the order received. */
	public static final List<String[]> feedback = new ArrayList<String[]>();

	static void register() throws Exception {
		// Version.ashx: the version in data.json ("version": code, name, apk url)
		Backend.endpoints.put("Version.ashx", q -> {
			JSONObject v = Backend.data.getJSONObject("version");
			return new JSONObject().put("version", v.getInt("code")).put("name", v.getString("name"))
					.put("url", v.getString("url")).toString();
		});
		// the apk it names: 100 KB of bytes
		String url = Backend.data.getJSONObject("version").getString("url");
		Backend.endpoints.put(url.substring(url.lastIndexOf('/') + 1), q -> new byte[100 * 1024]);
		// FeedBack.ashx: 1 stored, 0 for empty content
		Backend.endpoints.put("FeedBack.ashx", q -> {
			String content = q.get("content");
			if (content == null || content.trim().isEmpty()) {
				return "0";
			}
			feedback.add(new String[] { content, q.get("imei") });
			return "1";
		});
	}
}
