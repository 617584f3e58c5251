/*
 * Robolectric tests of the house list against the stub backend, which is started once for the
 * class. open builds the screen with a selectPage extra and settles before returning. row asks the
 * adapter for a view directly, so rows can be read without laying out the ListView. The first test
 * covers both tabs, the map button and opening a row's details; the second covers the distance
 * column, a city switch and an empty result. State set on GlobalAplication carries over between
 * opens within a test, so their order matters.
 */
package wawj.soft.house;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;
import stub.Start;
import wawj.soft.app.GlobalAplication;
import wawj.soft.map.FullMapActivity;
import wawj.soft.phone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	static Activity_HouseList open(int page) throws Exception {
		Activity_HouseList act = Robolectric.buildActivity(Activity_HouseList.class,
				new Intent().putExtra("selectPage", page)).setup().get();
		// Settles before returning, because every caller asserts on the loaded rows.
		Start.settle();
		return act;
	}

	static View row(Activity_HouseList act, int i) {
		ListView lv = (ListView) act.findViewById(R.id.lvSendHand);
		// Passing null as convertView asks the adapter for a fresh row view on each call.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheCitysHousesOfBothTabsAndOpensMapAndDetails() throws Exception {
		Activity_HouseList act = open(2);
		ListView lv = (ListView) act.findViewById(R.id.lvSendHand);
		assertEquals("北京", text(act.getWindow().getDecorView(), R.id.tvCenterTitle));
		// selectPage 2 opens on the tab with two rows priced per month.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("富力城 两居整租 拎包入住", text(row(act, 0), R.id.tvTitle));
		assertEquals("8500元/月", text(row(act, 0), R.id.tvHoursePrice));

		act.findViewById(R.id.changebar_item1).performClick();
		Start.settle();
		// changebar_item1 switches to the tab that lists three houses for sale.
		assertEquals(3, lv.getAdapter().getCount());
		View first = row(act, 0);
		assertEquals("望京西园三区 南北通透两居", text(first, R.id.tvTitle));
		assertEquals("2室1厅1卫", text(first, R.id.tvUnit));
		assertEquals("89平米", text(first, R.id.tvHourseSize));
		assertEquals("望京西园三区", text(first, R.id.tvHourseName));
		assertEquals("520万", text(first, R.id.tvHoursePrice));

		act.findViewById(R.id.ibRightBt1).performClick();
		Intent map = shadowOf(act).getNextStartedActivity();
		assertEquals(FullMapActivity.class.getName(), map.getComponent().getClassName());
		// On this tab the map is opened with which set to 1.
		assertEquals(1, map.getIntExtra("which", 0));

		// Position and id 1 pick the second row, whose details open with hid "1002".
		lv.performItemClick(row(act, 1), 1, 1);
		Intent details = shadowOf(act).getNextStartedActivity();
		assertEquals(Activity_SHDetails.class.getName(), details.getComponent().getClassName());
		assertEquals("1002", details.getStringExtra("hid"));
	}

	@Test
	public void distanceShowsOnlyWhenTheLocatedCityIsSupportedAndSelected() throws Exception {
		GlobalAplication app = GlobalAplication.getInstance();
		app.setLongitude(116.47);
		app.setLatitude(39.99);
		app.setLocCity("北京");
		// The location is set, but the located city is not yet marked supported, so the distance
		// stays hidden.
		View unsupported = row(open(1), 0);
		assertEquals(View.GONE, unsupported.findViewById(R.id.tvDist).getVisibility());

		app.setLocCitySupport(true);
		Activity_HouseList act = open(1);
		assertEquals(View.VISIBLE, row(act, 0).findViewById(R.id.tvDist).getVisibility());
		assertEquals(View.VISIBLE, row(act, 0).findViewById(R.id.ivMappin).getVisibility());
		// Row 0 is near enough to show metres; row 1 shows kilometres, where a decimal point is
		// allowed.
		assertTrue(text(row(act, 0), R.id.tvDist).matches("\\d+米"));
		assertTrue(text(row(act, 1), R.id.tvDist).matches("[\\d.]+公里"));
		// a house without coordinates ("-") shows no distance
		assertEquals(View.GONE, row(act, 2).findViewById(R.id.tvDist).getVisibility());

		app.setCurSelCity("上海");
		app.setCurSelCityId("2");
		// switch=1: the city was just switched from the Nanchang list, the main screen is told
		act = Robolectric.buildActivity(Activity_HouseList.class, new Intent().putExtra("switch", 1)).setup().get();
		Start.settle();
		// The first broadcast sent is the city change, and it carries the newly chosen city.
		Intent changed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("ACTION_CHANGE_CITY", changed.getAction());
		assertEquals("上海", changed.getStringExtra("city"));
		assertEquals("仁恒滨江园 江景三居", text(row(act, 0), R.id.tvTitle));
		// The selected city now differs from the located one, so no distance shows even though the
		// located city is still marked supported.
		assertEquals(View.GONE, row(act, 0).findViewById(R.id.tvDist).getVisibility());

		app.setCurSelCity("天津");
		app.setCurSelCityId("3");
		act = open(1);
		// City id 3 has no houses, so the list is empty and the no-data text shows.
		assertEquals(0, ((ListView) act.findViewById(R.id.lvSendHand)).getAdapter().getCount());
		assertEquals("没有符合的数据", ((TextView) act.findViewById(R.id.tvNodata)).getText().toString());
	}
}
