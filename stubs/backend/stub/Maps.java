package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stub backend endpoints for the maps and shops: HouseList.ashx?atype=5 (the Nanchang communities:
 * name, house count, lon, lat in degrees), atype=6 (a city's districts: District's fields, x/y
 * times 100000) and Shops.ashx (a city's shops in Shop's constructor order, x/y times 100000).
 */
class Maps {

	static void register() {
		Backend.endpoints.put("HouseList.ashx?atype=5", q -> records("communities", null, "name", "count", "lon", "lat"));
		Backend.endpoints.put("HouseList.ashx?atype=6", q -> records("districts", q.getOrDefault("cid", ""), "id", "name",
				"secondNum", "secondPrice", "rentalNum", "rentalPrice", "img", "x", "y"));
		Backend.endpoints.put("Shops.ashx", q -> records("shops", q.getOrDefault("cid", ""), "id", "name", "x", "y", "phone",
				"address", "company", "line"));
	}

	/** The records under key (only city cid's unless cid is null), fields joined by _-_; "0" when none. */
	static String records(String key, String cid, String... fields) throws Exception {
		JSONArray all = Backend.data.getJSONArray(key);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (cid != null && !cid.equals(o.optString("cid"))) {
				continue;
			}
			sb.append(sb.length() > 0 ? "==" : "");
			for (int f = 0; f < fields.length; f++) {
				sb.append(f > 0 ? "_-_" : "").append(o.get(fields[f]));
			}
		}
		return sb.length() == 0 ? "0" : sb.toString();
	}
}
