// Stand-in for the Baidu map SDK's GeoPoint: a latitude/longitude pair in microdegrees.
package com.baidu.mapapi;

public class GeoPoint {
	private final int latE6, lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}

	public int getLatitudeE6() {
		return latE6;
	}

	public int getLongitudeE6() {
		return lonE6;
	}
}
