// Stand-in for the Baidu map SDK's MyLocationOverlay: no location is shown; enable/disable do nothing.
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public void enableMyLocation() {
	}

	public void disableMyLocation() {
	}
}
