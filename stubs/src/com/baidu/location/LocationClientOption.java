// Stand-in for the Baidu location SDK's LocationClientOption: the stand-in LocationClient has no
// location service to configure, so the settings are accepted and dropped.
package com.baidu.location;

public class LocationClientOption {
	public void disableCache(boolean disable) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void setTimeOut(int timeOut) {
	}
}
