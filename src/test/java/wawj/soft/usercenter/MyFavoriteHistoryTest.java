package wawj.soft.usercenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import wawj.soft.db.DBHelper;
import wawj.soft.house.Activity_SHDetails;
import wawj.soft.phone.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteHistoryTest {

	static void seed(String table, int id, int kind, String title, String time) {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.HOUSE_ID, id);
		cv.put(DBHelper.HOUSE_KIND, kind);
		cv.put(DBHelper.HOUSE_TITLE, title);
		cv.put(DBHelper.HOUSE_PRICE, 500);
		cv.put(DBHelper.HOUSE_ROOM, "2室1厅1卫");
		cv.put(DBHelper.HOUSE_BROW_TIME, time);
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert(table, null, cv);
		db.close();
	}

	/** Titles of the rows the list shows, "+" after each whose delete button shows. */
	static String shown(ListView lv) {
		ShadowLooper.idleMainLooper();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			sb.append(((TextView) row.findViewById(R.id.tvTitle)).getText())
					.append(row.findViewById(R.id.btDel).getVisibility() == View.VISIBLE ? "+" : "").append(";");
		}
		return sb.toString();
	}

	/** Opens the screen, checks a row opens the details, then edit mode and a row's delete button. */
	static ListView editAndDelete(Class<? extends Activity> screen, int listId, String before) {
		Activity act = Robolectric.buildActivity(screen).setup().get();
		ListView lv = (ListView) act.findViewById(listId);
		assertEquals(before, shown(lv));
		// row 0 is B, a rental (kind 11): its price is a monthly rent
		assertEquals("500元/月", ((TextView) lv.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Activity_SHDetails.class.getName(), it.getComponent().getClassName());
		assertEquals("1001", it.getStringExtra("hid"));

		Button btEdit = (Button) act.findViewById(R.id.btEdit);
		btEdit.performClick();
		assertEquals(before.replace(";", "+;"), shown(lv));
		lv.getChildAt(0).findViewById(R.id.btDel).performClick();
		assertEquals("A+;", shown(lv));
		btEdit.performClick();
		assertEquals("A;", shown(lv));
		return lv;
	}

	@Test
	public void favouritesEditDeleteAndOpen() {
		seed(DBHelper.TB_FAV, 1001, 21, "A", null);
		seed(DBHelper.TB_FAV, 1101, 11, "B", null);
		ListView lv = editAndDelete(Activity_MyFavorite.class, R.id.lvMyFavorite, "B;A;");
		assertEquals("500万", ((TextView) lv.getChildAt(0).findViewById(R.id.tvPrice)).getText().toString());
		// deleteFav(position) deletes the row at that position
		((Activity_MyFavorite) lv.getContext()).deleteFav(0);
		assertEquals("", shown(lv));
	}

	@Test
	public void historyNewestFirstEditDeleteAndOpen() {
		seed(DBHelper.TB_HISTORY, 1101, 11, "B", "2024-05-02 09:00:00");
		seed(DBHelper.TB_HISTORY, 1001, 21, "A", "2024-05-01 10:00:00");
		ListView lv = editAndDelete(Activity_MyHistory.class, R.id.lvHistory, "B;A;");
		assertEquals("2024-05-01 10:00:00", ((TextView) lv.getChildAt(0).findViewById(R.id.tvBrowTime)).getText().toString());
	}
}
