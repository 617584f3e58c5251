package stub;

import org.json.JSONObject;

/**
 * Stub backend endpoints for the calculator rates: 1.txt (mortgage, rateOne..rateFive) and 2.txt
 * (fund loan, rateOne and rateTwo), annual percent rates from data.json's "rates1" and "rates2",
 * answered as JSON. A missing data key fails the request (status 500).
 */
class Rates {

	static void register() {
		Backend.endpoints.put("1.txt", q -> rates("rates1", "rateOne", "rateTwo", "rateThree", "rateFour", "rateFive"));
		Backend.endpoints.put("2.txt", q -> rates("rates2", "rateOne", "rateTwo"));
	}

	static String rates(String key, String... names) throws Exception {
		JSONObject from = Backend.data.getJSONObject(key);
		JSONObject out = new JSONObject();
		for (String name : names) {
			out.put(name, from.getDouble(name));
		}
		return out.toString();
	}
}
