package stub;

/**
 * Stub backend endpoints for the WebView demos: DemoGetList.ashx, DemoDelData.ashx, DemoReg.ashx.
 */
class Demos {

	static void register() {
	}
}
