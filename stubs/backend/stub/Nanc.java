package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stub backend endpoints for the Nanchang houses (data.json "nanc"): HouseListNew.ashx (filtered,
 * sorted, 8 a page) and HouseList.ashx?atype=2 (one house's pictures and 17 fields).
 */
class Nanc {
	static final List<String> HX = Arrays.asList("不限", "一居", "二居", "三居", "四居", "五居以上");
	static final String[] WY = { "不限", "公寓", "商住", "店铺", "写字楼", "厂房", "仓库", "车位", "酒店式公寓", "酒店", "别墅", "花园洋房" };

	static void register() {
		Backend.endpoints.put("HouseListNew.ashx", Nanc::list);
		Backend.endpoints.put("HouseList.ashx?atype=2", Nanc::details);
	}

	/** N||rec==rec..., rec = img_-_address_-_type_-_area_-_price_-_id; "0" when the page is empty. */
	static Object list(Map<String, String> q) throws Exception {
		String dz = q.getOrDefault("dz", ""), hx = q.get("hx"), qy = q.get("qy"), wy = q.get("wy"), zx = q.get("zx");
		int rooms = HX.contains(hx) ? HX.indexOf(hx) : Backend.num(hx, 0);
		int px = Backend.num(q.get("px"), 4);
		List<JSONObject> hits = new ArrayList<JSONObject>();
		JSONArray all = Backend.data.getJSONArray("nanc");
		for (int i = 0; i < all.length(); i++) {
			JSONObject h = all.getJSONObject(i);
			int r = h.getInt("rooms");
			if (h.getString("addr").contains(dz) && in(q.get("mj"), h.getDouble("area")) && in(q.get("zj"), h.getDouble("total"))
					&& (rooms == 0 || r == rooms || rooms == 5 && r > 5) && (any(qy) || qy.equals(h.getString("qy")))
					&& (any(wy) || WY[Integer.parseInt(wy)].equals(h.getString("kind"))) && (any(zx) || zx.equals(h.getString("deco")))) {
				hits.add(h);
			}
		}
		// px: 0/1 total desc/asc, 2/3 unit price desc/asc, 4 newest updated, 5 newest published
		hits.sort((a, b) -> (px == 1 || px == 3 ? 1 : -1) * Double.compare(key(a, px), key(b, px)));
		int from = (Backend.num(q.get("pageIndex"), 1) - 1) * 8;
		if (from < 0 || from >= hits.size()) {
			return "0";
		}
		StringBuilder sb = new StringBuilder(hits.size() + "||");
		for (JSONObject h : hits.subList(from, Math.min(from + 8, hits.size()))) {
			sb.append(String.join("_-_", h.getJSONArray("imgs").getString(0), h.getString("addr"), h.getString("type"),
					h.get("area").toString(), h.get("total").toString(), h.getString("id"))).append("==");
		}
		return sb.toString();
	}

	/** url,url,...== then the 17 fields joined by _-_; empty for an unknown id. */
	static Object details(Map<String, String> q) throws Exception {
		JSONArray all = Backend.data.getJSONArray("nanc");
		for (int i = 0; i < all.length(); i++) {
			JSONObject h = all.getJSONObject(i);
			if (h.getString("id").equals(q.get("HouseID"))) {
				List<String> imgs = new ArrayList<String>();
				for (int j = 0; j < h.getJSONArray("imgs").length(); j++) {
					imgs.add(h.getJSONArray("imgs").getString(j));
				}
				List<String> f = new ArrayList<String>();
				for (String k : "title total unit area kind floor type equip community sup desc agent phone lon lat deco face".split(" ")) {
					f.add(k.equals("unit") ? String.valueOf(Math.round(unit(h))) : h.get(k).toString());
				}
				return String.join(",", imgs) + "==" + String.join("_-_", f);
			}
		}
		return "";
	}

	static double unit(JSONObject h) {
		return h.optDouble("total") * 10000 / h.optDouble("area");
	}

	static double key(JSONObject h, int px) {
		return px < 2 ? h.optDouble("total") : px < 4 ? unit(h) : Double.parseDouble(h.optString(px == 4 ? "upd" : "pub").replace("-", ""));
	}

	/** "lo-hi" holds lo <= v < hi; "0" (or none) holds all. */
	static boolean in(String range, double v) {
		if (any(range)) {
			return true;
		}
		String[] p = range.split("-");
		return Double.parseDouble(p[0]) <= v && v < Double.parseDouble(p[1]);
	}

	static boolean any(String s) {
		return s == null || s.isEmpty() || s.equals("0") || s.equals("不限");
	}
}
