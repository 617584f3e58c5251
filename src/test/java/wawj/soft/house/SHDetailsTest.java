/*
 * Drives the second-hand house detail screen under Robolectric against the backend started once
 * for the class. It checks both what the screen shows and the rows it writes to the local
 * database. open builds the activity from an intent and settles it. text and rows read back the
 * views and DBHelper's tables. The history and favourite tables keep their rows across the opens
 * inside one test, so later assertions depend on what earlier opens wrote.
 */
package wawj.soft.house;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Start;
import wawj.soft.db.DBHelper;
import wawj.soft.phone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SHDetailsTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	/**
	 * Returns only after Start.settle(), so the assertions that follow see the fields filled from
	 * the backend's answer.
	 */
	static Activity_SHDetails open(Intent intent) throws Exception {
		Activity_SHDetails act = Robolectric.buildActivity(Activity_SHDetails.class, intent).setup().get();
		Start.settle();
		return act;
	}

	static String text(Activity_SHDetails act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static SQLiteDatabase db() {
		return new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/** "hs_id hs_kind hs_brow_time" of each row. */
	static String rows(String table) {
		// Ordering by DBHelper.ID gives a fixed row order for the string comparisons.
		Cursor c = db().query(table, null, null, null, null, null, DBHelper.ID);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(c.getString(c.getColumnIndex(DBHelper.HOUSE_ID)) + " " + c.getString(c.getColumnIndex(DBHelper.HOUSE_KIND))
					+ " " + c.getString(c.getColumnIndex(DBHelper.HOUSE_BROW_TIME)) + ";");
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void showsTheHouseRecordsItsHistoryOnceAndFavouritesItOnce() throws Exception {
		Activity_SHDetails act = open(new Intent().putExtra("hid", "1001"));
		assertEquals("望京西园三区 南北通透两居", text(act, R.id.tvTitle));
		assertEquals("520万", text(act, R.id.tvSum));
		assertEquals("58427元/平米", text(act, R.id.tvPrice));
		assertEquals("89平米", text(act, R.id.tvAcre));
		assertEquals("2室1厅1卫", text(act, R.id.tvHouseType));
		assertEquals("6/18层", text(act, R.id.tvFloor));
		assertEquals("精装", text(act, R.id.tvDecorationKind));
		assertEquals("南北", text(act, R.id.tvHouseFace));
		assertEquals("朝阳 望京西园三区", text(act, R.id.tvDistrictName));
		assertEquals("暖气 燃气 电梯", text(act, R.id.tvEquipment));
		assertEquals("满五唯一，业主诚心出售，随时看房", text(act, R.id.tvHouseDesc));
		assertEquals("张伟", text(act, R.id.tvAgentName));
		assertEquals("13800138001", text(act, R.id.tvAgentPhone));
		assertEquals(3, ((ViewPager) act.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(View.VISIBLE, act.findViewById(R.id.v_dot2).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.v_dot3).getVisibility());

		String history = rows(DBHelper.TB_HISTORY);
		// The prefix '1001 21 ' is 8 characters: the id, kind 21 and the trailing space. The
		// browse time after it is cut off because it is the time of the visit.
		assertEquals("1001 21 ", history.substring(0, 8));
		// Every history row is backdated so the second open can show that a repeat visit updates
		// the existing row: the count stays 1 and the time no longer equals the backdated value.
		ContentValues old = new ContentValues();
		old.put(DBHelper.HOUSE_BROW_TIME, "2000-01-01 00:00:00");
		db().update(DBHelper.TB_HISTORY, old, null, null);
		open(new Intent().putExtra("hid", "1001"));
		history = rows(DBHelper.TB_HISTORY);
		assertEquals(1, history.split(";").length);
		assertNotEquals("1001 21 2000-01-01 00:00:00;", history);

		// The first click stores the favourite and the second is refused, leaving one row whose
		// browse time is null.
		act.findViewById(R.id.ibRightBt1).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.ibRightBt1).performClick();
		assertEquals("已收藏过该房源", ShadowToast.getTextOfLatestToast());
		assertEquals("1001 21 null;", rows(DBHelper.TB_FAV));
	}

	@Test
	public void shakeShowsAHouseOfItsKindAndAnUnknownHouseShowsNoData() throws Exception {
		// A shake open carries a house kind instead of an id; kind 11 brings the rent label and a
		// per-month sum.
		Activity_SHDetails act = open(new Intent().putExtra("isFromShake", true).putExtra("houseType", "11"));
		assertEquals("租金：", text(act, R.id.tvLableCount));
		assertEquals(true, text(act, R.id.tvSum).endsWith("元/月"));
		// substring(4, 8) assumes a four-character house id before the kind.
		assertEquals(" 11 ", rows(DBHelper.TB_HISTORY).substring(4, 8));

		// An id the backend does not know swaps the scroll view for the empty layout and writes no
		// history, so the count stays at the one row from the shake open.
		act = open(new Intent().putExtra("hid", "9999"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.layout_list_data_empty).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.exSV).getVisibility());
		assertEquals(1, rows(DBHelper.TB_HISTORY).split(";").length);
	}
}
