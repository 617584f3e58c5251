package stub;

/**
 * Stub backend endpoints for the maps and shops: HouseList.ashx?atype=5, atype=6 and Shops.ashx.
 */
class Maps {

	static void register() {
	}
}
