package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stub backend endpoints for the WebView demos: DemoGetList.ashx, DemoDelData.ashx, DemoReg.ashx.
 * The contacts and the registered users are read from data.json and kept in memory.
 */
class Demos {

	static void register() throws Exception {
		final JSONArray contacts = Backend.data.getJSONArray("contacts");
		final JSONObject users = Backend.data.getJSONObject("users");
		Backend.endpoints.put("DemoGetList.ashx", q -> contacts.toString());
		Backend.endpoints.put("DemoDelData.ashx", q -> {
			for (int i = 0; i < contacts.length(); i++) {
				if (contacts.getJSONObject(i).getString("id").equals(q.get("id"))) {
					contacts.remove(i);
					return "{\"result\":\"1\"}";
				}
			}
			return "{\"result\":\"0\"}";
		});
		Backend.endpoints.put("DemoReg.ashx", q -> {
			String uid = q.getOrDefault("uid", "").trim();
			JSONObject answer = new JSONObject().put("result", "0");
			if (uid.isEmpty()) {
				return answer.put("msg", "用户名不能为空").toString();
			}
			if (users.has(uid)) {
				return answer.put("msg", "用户名 " + uid + " 已被注册").toString();
			}
			users.put(uid, q.getOrDefault("pwd", ""));
			return answer.put("result", "1").put("msg", "注册成功：" + uid).toString();
		});
	}
}
