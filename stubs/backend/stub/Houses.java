package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stub backend endpoints for the city houses: HouseList.ashx?atype=1 and atype=7, over data.json's
 * "houses" (HouseDetails' fields plus the city id cid; x/y are lon/lat ×100000, "" when unknown).
 */
class Houses {
	private static final Random random = new Random();

	static void register() {
		// atype=1&cid&kind&x&y: the city's houses of that kind; distance from x/y when given.
		Backend.endpoints.put("HouseList.ashx?atype=1", q -> {
			StringBuilder sb = new StringBuilder();
			for (JSONObject h : houses()) {
				if (h.optString("cid").equals(q.get("cid")) && h.getString("housekind").equals(q.get("kind"))) {
					sb.append(sb.length() == 0 ? "" : "==").append(String.join("_-_", h.getString("houseId"),
							h.getString("imgurl"), h.getString("house"), h.getString("layout"),
							h.getString("buildarea") + "平米", h.getString("conmmunityname"), h.getString("price"),
							h.getString("housekind"), coord(h.getString("y")), coord(h.getString("x")), distance(q, h)));
				}
			}
			return sb.length() == 0 ? "0" : sb.toString();
		});
		// atype=7&HouseID=id: that house; atype=7&kind=21|11: a random house of that kind.
		Backend.endpoints.put("HouseList.ashx?atype=7", q -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject h : houses()) {
				String want = q.containsKey("kind") ? q.get("kind") : q.get("HouseID");
				if (h.getString(q.containsKey("kind") ? "housekind" : "houseId").equals(want)) {
					found.add(h);
				}
			}
			if (found.isEmpty()) {
				return "";
			}
			JSONObject house = new JSONObject(found.get(random.nextInt(found.size())).toString());
			house.remove("cid");
			return house.toString();
		});
	}

	static List<JSONObject> houses() throws Exception {
		JSONArray array = Backend.data.getJSONArray("houses");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	static String coord(String v) {
		return v.isEmpty() ? "-" : v;
	}

	/** Metres from the query's x/y to the house (flat-earth approximation), "-" when either is unknown. */
	static String distance(Map<String, String> q, JSONObject h) throws Exception {
		int x = Backend.num(q.get("x"), 0), y = Backend.num(q.get("y"), 0);
		if (x == 0 || y == 0 || h.getString("x").isEmpty()) {
			return "-";
		}
		double dx = (Integer.parseInt(h.getString("x")) - x) / 100000.0 * 111320 * Math.cos(Math.toRadians(y / 100000.0));
		double dy = (Integer.parseInt(h.getString("y")) - y) / 100000.0 * 110540;
		double d = Math.sqrt(dx * dx + dy * dy);
		return d < 1000 ? Math.round(d) + "米" : String.format("%.1f公里", d / 1000);
	}
}
