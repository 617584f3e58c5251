// Stand-in for the Baidu map SDK's MapController: nothing is drawn; it only remembers zoom and centre.
package com.baidu.mapapi;

public class MapController {
	private int zoom;
	private GeoPoint center;

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public int getZoom() {
		return zoom;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
