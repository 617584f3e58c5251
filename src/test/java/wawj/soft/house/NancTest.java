/*
 * Robolectric tests of the Nanchang house screens (list, filters, search, city picker and details)
 * run against the stub backend. Helpers build the list, read its rows, force a load-more, pick a
 * dialog item and tap a row, and they settle wherever loading follows. ExListView keeps its header
 * at position 0, and a footer may follow the rows, so row reading and tapping account for both.
 * One test holds back the AsyncTask executor to check that a load started before a filter pick
 * does not mix into the filtered result.
 */
package wawj.soft.house;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stub.Backend;
import stub.Start;
import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.NacItem;
import wawj.soft.map.FullMapActivity;
import wawj.soft.map.SimpleMapActivity;
import wawj.soft.nanc.Activity_NancSearch;
import wawj.soft.phone.R;
import wawj.soft.view.ExListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NancTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	static Activity_NancList list(Intent intent) throws Exception {
		Activity_NancList act = Robolectric.buildActivity(Activity_NancList.class, intent).setup().get();
		Start.settle();
		return act;
	}

	static String text(android.app.Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** The list's rows (without header and footer) as address texts. */
	static String rows(Activity_NancList act) {
		ExListView lv = (ExListView) act.findViewById(R.id.lvNanc);
		StringBuilder sb = new StringBuilder();
		// Starts at 1 to skip the header and stops before any footer; for example, 8 rows plus one
		// footer give getCount 10, so i runs from 1 to 8.
		for (int i = 1; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			sb.append(((NacItem) lv.getItemAtPosition(i)).gethAddrs()).append(';');
		}
		return sb.toString();
	}

	/** Lays the whole list out, so its last row shows, and tells its scroll listener. */
	static void scrollToEnd(Activity_NancList act) throws Exception {
		ExListView lv = (ExListView) act.findViewById(R.id.lvNanc);
		// An exact 480 by 20000 measure and layout has room for every row, so the last position is
		// visible when the idle state is sent.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 20000);
		// The idle state is sent straight to the list's scroll listener, as it would be when a
		// real scroll comes to rest.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Start.settle();
	}

	static void choose(int item) throws Exception {
		// Clicks an item in the most recent alert dialog, so that dialog must have been opened
		// just before.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Start.settle();
	}

	static Intent tapRow(Activity_NancList act, int position) {
		ExListView lv = (ExListView) act.findViewById(R.id.lvNanc);
		// No row view is passed, so the click listener must rely on the position alone.
		lv.performItemClick(null, position, 0);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void listPagesToTheEndAndRowsOpenDetails() throws Exception {
		Activity_NancList act = list(new Intent());
		assertEquals("总共有12套房源", text(act, R.id.tvHouseTotal));
		// newest updated first (px 4)
		assertTrue(rows(act).startsWith("红谷滩新区会展路世纪中央城;西湖区象山南路绳金塔小区;"));
		// split drops the empty piece after the last ';', so the length equals the row count: 8 of
		// the 12 houses on the first page.
		assertEquals(8, rows(act).split(";").length);
		scrollToEnd(act);
		// One load-more brings in the remaining 4 houses.
		assertEquals(12, rows(act).split(";").length);
		scrollToEnd(act);
		// A further load-more with nothing left replaces the total with the all-loaded text and
		// removes the footer.
		assertEquals("已全部加载完(共有12套房源)", text(act, R.id.tvHouseTotal));
		assertEquals(0, ((ExListView) act.findViewById(R.id.lvNanc)).getFooterViewsCount());

		// Position 0 is the header, which starts nothing.
		assertNull(tapRow(act, 0)); // the header row
		assertEquals("nc07", tapRow(act, 1).getStringExtra("hid"));
		// Position 12 is the last of the 12 rows, because the header shifts every row by one.
		Intent last = tapRow(act, 12);
		assertEquals(Activity_NancDetails.class.getName(), last.getComponent().getClassName());
		assertEquals("nc10", last.getStringExtra("hid"));
	}

	@Test
	public void eachFilterDialogReloadsWithItsValue() throws Exception {
		Activity_NancList act = list(new Intent());
		act.findViewById(R.id.filterbar_item3).performClick();
		assertEquals("户型", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		choose(5); // 五居以上
		// Item 5 of the layout dialog leaves two houses.
		assertEquals("总共有2套房源", text(act, R.id.tvHouseTotal));
		assertEquals("新建县长堎镇长堎花园;湾里区招贤路梅岭山居;", rows(act));
		// a two-house list: both rows open their details
		assertEquals("nc09", tapRow(act, 1).getStringExtra("hid"));
		assertEquals("nc10", tapRow(act, 2).getStringExtra("hid"));

		act.findViewById(R.id.filterbar_item4).performClick();
		choose(0); // 按总价从高到低
		// Sorting by total price, highest first, reverses their order while the layout filter
		// stays applied.
		assertEquals("湾里区招贤路梅岭山居;新建县长堎镇长堎花园;", rows(act));
		act.findViewById(R.id.filterbar_item2).performClick();
		choose(6); // 150-200万
		// The price filter stacks on the earlier choices and leaves one house.
		assertEquals("新建县长堎镇长堎花园;", rows(act));
		act.findViewById(R.id.filterbar_item1).performClick();
		assertEquals("面积", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		choose(1); // 50平米以下
		// An empty result shows the no-data text in place of the total.
		assertEquals("没有符合的数据", text(act, R.id.tvHouseTotal));
		assertEquals("", rows(act));
	}

	@Test
	public void aFilterPickedWhileAPageLoadsShowsOnlyItsHouses() throws Exception {
		List<Runnable> waiting = new ArrayList<Runnable>();
		// Every AsyncTask is queued instead of run, so the first page load is still pending when
		// the filter is picked.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		Activity_NancList act = Robolectric.buildActivity(Activity_NancList.class, new Intent()).setup().get();
		act.findViewById(R.id.filterbar_item3).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5); // 五居以上
		// The executor is restored before the queue runs, so tasks started by those runs execute
		// normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable r : waiting) {
			r.run(); // both requests end only after the pick
		}
		Start.settle();
		// Only the filter's two houses show, so the earlier page's answer was not added to them.
		assertEquals("新建县长堎镇长堎花园;湾里区招贤路梅岭山居;", rows(act));
	}

	@Test
	public void headerOpensCityPickerSearchAndMap() throws Exception {
		Activity_NancList act = list(new Intent());
		assertEquals("南昌", text(act, R.id.tvSubTitle));
		act.findViewById(R.id.ibRightBt1).performClick();
		Intent map = shadowOf(act).getNextStartedActivity();
		assertEquals(FullMapActivity.class.getName(), map.getComponent().getClassName());
		// The Nanchang list opens the map with which set to 5.
		assertEquals(5, map.getIntExtra("which", 0));
		act.findViewById(R.id.ibRightBt2).performClick();
		assertEquals(Activity_NancSearch.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		act.findViewById(R.id.llSelector).performClick();
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// The city dialog lists 10 cities, with Beijing first and Nanchang last.
		assertEquals(10, items.length);
		assertEquals("北京", items[0]);
		assertEquals("南昌", items[9]);
		choose(9); // 南昌: stays
		// Picking the current city starts nothing and keeps the screen open.
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());

		act.findViewById(R.id.llSelector).performClick();
		choose(1);
		assertEquals("上海", GlobalAplication.getInstance().getCurSelCity());
		assertEquals("2", GlobalAplication.getInstance().getCurSelCityId());
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(Activity_HouseList.class.getName(), next.getComponent().getClassName());
		// Picking another city stores it globally, opens the house list on its first tab with
		// switch 1, and finishes this screen.
		assertEquals(1, next.getIntExtra("switch", 0));
		assertEquals(1, next.getIntExtra("selectPage", 0));
		assertTrue(act.isFinishing());
	}

	@Test
	public void searchChoicesReachTheList() throws Exception {
		Activity_NancSearch search = Robolectric.buildActivity(Activity_NancSearch.class).setup().get();
		// rows and picks are parallel arrays: picks[i] is the dialog item chosen after clicking
		// rows[i].
		int[] rows = { R.id.rlArea, R.id.rlType, R.id.rlPrice, R.id.rlHouseType, R.id.rlAcre, R.id.rlDecorate, R.id.rlOrder };
		// 红谷滩区, 公寓, 150-200万, 三居, 110-130平米, 不限, 按总价从高到低
		int[] picks = { 9, 1, 6, 3, 5, 0, 0 };
		for (int i = 0; i < rows.length; i++) {
			search.findViewById(rows[i]).performClick();
			choose(picks[i]);
		}
		assertEquals("红谷滩区", text(search, R.id.tvArea));
		assertEquals("按总价从高到低", text(search, R.id.tvOrder));
		((TextView) search.findViewById(R.id.etSearch)).setText("红谷滩");
		search.findViewById(R.id.btSearch).performClick();
		Intent go = shadowOf(search).getNextStartedActivity();
		// The layout choice reaches the list as the hx extra.
		assertEquals("三居", go.getStringExtra("hx"));

		// The search screen's intent is fed straight into the list screen.
		Activity_NancList act = list(go);
		assertEquals("总共有2套房源", text(act, R.id.tvHouseTotal));
		// total descending, not the default newest-updated order (世纪中央城 first)
		assertEquals("红谷滩新区丰和中大道万达星城;红谷滩新区会展路世纪中央城;", rows(act));
	}

	@Test
	public void detailsShowTheHouseCallSmsAndMap() throws Exception {
		Activity_NancDetails act = Robolectric.buildActivity(Activity_NancDetails.class,
				new Intent().putExtra("hid", "nc01")).setup().get();
		Start.settle();
		// ids and texts are parallel arrays, compared pair by pair.
		int[] ids = { R.id.tvTitle, R.id.tvSum, R.id.tvPrice, R.id.tvAcre, R.id.tvHouseKinde, R.id.tvFloor,
				R.id.tvHouseType, R.id.tvEquipment, R.id.tvDistrictName, R.id.tvHouseSup, R.id.tvHouseDesc,
				R.id.tvAgentName, R.id.tvAgentPhone, R.id.tvDecorationKind, R.id.tvHouseFace };
		String[] texts = { "万达星城 精装三房 南北通透", "185万", "14453元/平米", "128平米", "公寓", "12/26", "三室二厅",
				"地铁1号线,万达广场,红谷滩中心小学", "万达星城", "满五唯一，税费低", "南北通透，视野开阔，精装拎包入住", "刘强", "86881234",
				"精装", "南北" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], text(act, ids[i]));
		}
		// The progress view is hidden once the house has loaded.
		assertEquals(View.GONE, act.findViewById(R.id.loadProgres).getVisibility());
		// the pager's first page shows the downloaded picture (the backend's 120x90), not the 60x45 loading one
		ImageView page = (ImageView) ((android.view.ViewGroup) act.findViewById(R.id.vp)).getChildAt(0);
		assertEquals(120, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
		// the static map, asked at the screen's width
		ImageView map = (ImageView) act.findViewById(R.id.ivMapShow);
		assertEquals(act.getResources().getDisplayMetrics().widthPixels, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());

		act.findViewById(R.id.btCall).performClick();
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The agent's eight-digit number is dialled with 0791 in front of it.
		assertEquals("tel:079186881234", call.getDataString());
		act.findViewById(R.id.btSend).performClick();
		Intent sms = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The SMS carries no recipient; its body is the title followed by the agent's name and the
		// same prefixed number.
		assertEquals("万达星城 精装三房 南北通透【经纪人：刘强，联系方式：079186881234】", sms.getStringExtra("sms_body"));

		map.performClick();
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(SimpleMapActivity.class.getName(), it.getComponent().getClassName());
		SimpleMapActivity sm = Robolectric.buildActivity(SimpleMapActivity.class, it).setup().get();
		assertEquals("万达星城", text(sm, R.id.tvCenterTitle));
		MapView mv = (MapView) sm.findViewById(R.id.mapView);
		GeoPoint c = mv.getController().getCenter();
		// Compares in E6 units with a tolerance of 1, which is 28.69 and 115.857 degrees.
		assertEquals(28690000, c.getLatitudeE6(), 1);
		assertEquals(115857000, c.getLongitudeE6(), 1);
		// Overlay 1 holds the single house marker, placed exactly on the map centre.
		ItemizedOverlay<?> marker = (ItemizedOverlay<?>) mv.getOverlays().get(1);
		assertEquals(1, marker.size());
		assertEquals(c.getLatitudeE6(), marker.getItem(0).getPoint().getLatitudeE6());
		assertEquals(c.getLongitudeE6(), marker.getItem(0).getPoint().getLongitudeE6());
	}

	@Test
	public void detailsPhonePrefixAndUnknownHouse() throws Exception {
		Activity_NancDetails act = Robolectric.buildActivity(Activity_NancDetails.class,
				new Intent().putExtra("hid", "nc02")).setup().get();
		Start.settle();
		act.findViewById(R.id.btCall).performClick();
		// nc02's eleven-digit number is dialled as it is, with no prefix.
		assertEquals("tel:13907912345", shadowOf(act).getNextStartedActivity().getDataString());

		act = Robolectric.buildActivity(Activity_NancDetails.class, new Intent().putExtra("hid", "nc99")).setup().get();
		Start.settle();
		// For the unknown nc99, the progress view stays visible and the fields stay empty.
		assertEquals(View.VISIBLE, act.findViewById(R.id.loadProgres).getVisibility());
		assertEquals("", text(act, R.id.tvTitle));
		act.findViewById(R.id.btCall).performClick();
		// With no house loaded, clicking call or the map starts nothing.
		assertNull(shadowOf(act).getNextStartedActivity());
		act.findViewById(R.id.ivMapShow).performClick();
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
