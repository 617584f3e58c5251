// Stand-in for the Baidu map SDK's ItemizedOverlay: no markers are drawn; it keeps the items populate()
// builds, and a tap at a point goes to the nearest item's onTap(i).
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public final Item getItem(int i) {
		return items.get(i);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		int nearest = -1;
		long best = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint q = items.get(i).getPoint();
			long dLat = q.getLatitudeE6() - (long) p.getLatitudeE6();
			long dLon = q.getLongitudeE6() - (long) p.getLongitudeE6();
			long d = dLat * dLat + dLon * dLon;
			if (d < best) {
				best = d;
				nearest = i;
			}
		}
		return nearest >= 0 && onTap(nearest);
	}
}
