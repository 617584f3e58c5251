package stub;

/**
 * Stub backend endpoints for the calculator rates: 1.txt and 2.txt.
 */
class Rates {

	static void register() {
	}
}
