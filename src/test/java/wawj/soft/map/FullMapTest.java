/*
 * Checks the full-screen map activity in the modes chosen by the 'which' extra: 1 to 3 show city
 * districts, 4 shops and 5 communities. open builds and settles the activity, and overlay takes
 * the first overlay on the MapView. tap hits that overlay a little away from an item, so the item
 * lookup must accept a near miss. marker and assertPoint read back which drawable each item
 * carries and where the points and the map centre are. The current city in GlobalAplication
 * decides which districts load, and the districts test changes it near its end.
 */
package wawj.soft.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;
import stub.Start;
import wawj.soft.app.GlobalAplication;
import wawj.soft.phone.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullMapTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	static FullMapActivity open(int which) throws Exception {
		FullMapActivity act = Robolectric.buildActivity(FullMapActivity.class, new Intent().putExtra("which", which)).setup().get();
		Start.settle();
		return act;
	}

	static MapView map(Activity act) {
		return (MapView) act.findViewById(R.id.mapView);
	}

	@SuppressWarnings("unchecked")
	static ItemizedOverlay<OverlayItem> overlay(Activity act) {
		return (ItemizedOverlay<OverlayItem>) map(act).getOverlays().get(0);
	}

	/** Taps the map a little off the point (lat, lon in microdegrees). */
	static void tap(Activity act, int lat, int lon) {
		overlay(act).onTap(new GeoPoint(lat + 300, lon - 300), map(act));
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Returns 0 when the item has no marker of its own, otherwise the drawable resource it was
	 * created from, such as map_sel or map_nor.
	 */
	static int marker(Activity act, int i) {
		OverlayItem item = overlay(act).getItem(i);
		return item.getMarker() == null ? 0 : shadowOf(item.getMarker()).getCreatedFromResId();
	}

	/**
	 * A delta of 1 microdegree absorbs rounding when degrees or scaled coordinates become E6
	 * integers.
	 */
	static void assertPoint(int lat, int lon, GeoPoint p) {
		assertEquals(lat, p.getLatitudeE6(), 1);
		assertEquals(lon, p.getLongitudeE6(), 1);
	}

	@Test
	public void communitiesMapShowsTheTappedCommunityAndRestoresTheOldMarker() throws Exception {
		FullMapActivity act = open(5);
		assertEquals("南昌小区", text(act, R.id.tvCenterTitle));
		assertEquals(4, overlay(act).size());
		// lon/lat in degrees: GeoPoint(lat x 1e6, lon x 1e6)
		assertPoint(28695321, 115857214, overlay(act).getItem(0).getPoint());
		// The starting centre differs from item 0's point, so the later centre check shows that a
		// tap recentres the map.
		assertPoint(28661659, 115907219, map(act).getController().getCenter());
		assertEquals(View.GONE, act.findViewById(R.id.rlToastBar).getVisibility());

		tap(act, 28695321, 115857214);
		assertEquals(View.VISIBLE, act.findViewById(R.id.rlToastBar).getVisibility());
		assertEquals("红谷凯旋", text(act, R.id.tvMapTitle));
		assertEquals("小区共有12套房源", text(act, R.id.tvMapMessage));
		// Communities put their house count in the message line, leave the price empty and hide
		// the house image; districts show all three.
		assertEquals("", text(act, R.id.tvMapPrice));
		assertEquals(View.GONE, act.findViewById(R.id.ivHouseShow).getVisibility());
		assertPoint(28695321, 115857214, map(act).getController().getCenter());
		assertEquals(R.drawable.map_sel, marker(act, 0));

		tap(act, 28644720, 115928910);
		assertEquals("万达星城", text(act, R.id.tvMapTitle));
		assertEquals("小区共有15套房源", text(act, R.id.tvMapMessage));
		// Selecting a second community puts map_nor back on the first one instead of leaving both
		// selected.
		assertEquals(R.drawable.map_nor, marker(act, 0));
		assertEquals(R.drawable.map_sel, marker(act, 2));
		assertPoint(28644720, 115928910, map(act).getController().getCenter());
	}

	@Test
	public void districtsMapReadsSecondHandRentalOrBothByFromPage() throws Exception {
		String[] titles = { "北京二手房地图", "北京出租房地图", "北京地图找房" };
		String[] msgs = { "共120套二手房", "共80套出租房", "共120套二手房" };
		String[] prices = { "65000元/平米", "6500元/月", "共80套出租房" };
		for (int which = 1; which <= 3; which++) {
			FullMapActivity act = open(which);
			// fromPage holds the 'which' value. For 3 the price line shows the rental count
			// instead of a price.
			assertEquals(which, act.fromPage);
			assertEquals(titles[which - 1], text(act, R.id.tvCenterTitle));
			assertEquals(3, overlay(act).size());
			// x/y times 100000: GeoPoint(y x 10, x x 10)
			assertPoint(39921500, 116443060, overlay(act).getItem(0).getPoint());
			tap(act, 39921500, 116443060);
			assertEquals("朝阳区", text(act, R.id.tvMapTitle));
			assertEquals(msgs[which - 1], text(act, R.id.tvMapMessage));
			assertEquals(prices[which - 1], text(act, R.id.tvMapPrice));
			assertEquals(View.VISIBLE, act.findViewById(R.id.ivHouseShow).getVisibility());
			assertEquals(R.drawable.map_sel, marker(act, 0));
			// Unselected district items have no marker of their own, so marker returns 0.
			// Communities and shops instead get map_nor back.
			assertEquals(0, marker(act, 1));
		}
		// another city: its own districts
		GlobalAplication.getInstance().setCurSelCity("上海");
		// With the current city switched to Shanghai's name and id, mode 3 loads two districts and
		// centres on Shanghai.
		GlobalAplication.getInstance().setCurSelCityId("2");
		FullMapActivity act = open(3);
		assertEquals(2, overlay(act).size());
		assertPoint(31205010, 121490430, map(act).getController().getCenter());
		tap(act, 31188430, 121436760);
		assertEquals("徐汇区", text(act, R.id.tvMapTitle));
		assertEquals("共70套二手房", text(act, R.id.tvMapMessage));
	}

	@Test
	public void shopsMapShowsTheTappedShopAndRestoresTheOldMarker() throws Exception {
		FullMapActivity act = open(4);
		assertEquals("北京实体店面", text(act, R.id.tvCenterTitle));
		assertEquals(3, overlay(act).size());
		assertPoint(39983100, 116316200, overlay(act).getItem(1).getPoint());

		tap(act, 39983100, 116316200);
		// A shop tap fills the shop fields rather than the title and message lines.
		assertEquals("中关村门店", text(act, R.id.tvShopName));
		assertEquals("电话：010-62501234", text(act, R.id.tvShopContact));
		assertEquals("地址：海淀区中关村大街27号", text(act, R.id.tvShopAdrrs));
		assertEquals("乘车路线：乘地铁4号线至中关村站", text(act, R.id.tvShopLine));
		assertEquals(View.VISIBLE, act.findViewById(R.id.rlToastBar).getVisibility());
		assertPoint(39983100, 116316200, map(act).getController().getCenter());
		assertEquals(R.drawable.map_sel, marker(act, 1));

		// Tapping the third shop returns item 1 to map_nor.
		tap(act, 40002000, 116471000);
		assertEquals("望京门店", text(act, R.id.tvShopName));
		assertEquals(R.drawable.map_nor, marker(act, 1));
		assertEquals(R.drawable.map_sel, marker(act, 2));
	}
}
