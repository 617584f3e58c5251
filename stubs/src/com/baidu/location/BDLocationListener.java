// Stand-in for the Baidu location SDK's BDLocationListener: what LocationClient hands a fix to.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
