package stub;

/**
 * Stub backend endpoints for the more menu: Version.ashx (and its apk) and FeedBack.ashx.
 */
class More {

	static void register() {
	}
}
