package wawj.soft.map;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;

public class FullMapActivity extends MapActivity {
	/** The which extra: 1-3 districts, 4 shops, 5 Nanchang communities. */
	public int fromPage;

	public void refreshPopView(int i, String imgUrl, String title, String msg, String price, GeoPoint point) {
	}

	public void refreshPopShopView(int i, String name, String contact, String addrs, String line, GeoPoint point) {
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
