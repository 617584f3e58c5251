package stub;

/**
 * Stub backend endpoints for the city houses: HouseList.ashx?atype=1 and atype=7.
 */
class Houses {

	static void register() {
	}
}
