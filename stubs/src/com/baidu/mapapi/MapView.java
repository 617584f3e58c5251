// Stand-in for the Baidu map SDK's MapView: no map is drawn; it holds its controller and overlays and
// lays out any child views like a FrameLayout.
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void displayZoomControls(boolean show) {
	}

	public void setDoubleClickZooming(boolean zooming) {
	}
}
