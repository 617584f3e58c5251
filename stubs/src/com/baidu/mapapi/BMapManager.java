// Stand-in for the Baidu map SDK's BMapManager: the map engine is not rebuilt; the calls only succeed.
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {
	public BMapManager(Application app) {
	}

	/** listener: the SDK's general listener; callers pass null. */
	public boolean init(String key, Object listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
