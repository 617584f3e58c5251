package stub;

/**
 * Stub backend endpoints for the Nanchang houses: HouseListNew.ashx and HouseList.ashx?atype=2.
 */
class Nanc {

	static void register() {
	}
}
