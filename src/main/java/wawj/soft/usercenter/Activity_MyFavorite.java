/*
 * Shows the saved favorites from the local database as a list, highest record id first, and lets
 * the user delete an entry or open its details. onCreate opens the database and wires the views,
 * and onResume queries again, so the list is rebuilt every time the screen returns to the front.
 * The public static edit flag is flipped by the edit button and decides whether rows show delete
 * buttons. Each delete removes the matching rows and then re-runs the same query.
 */
package wawj.soft.usercenter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import wawj.soft.activity.BaseActivity;
import wawj.soft.adapter.FavAdapter;
import wawj.soft.db.DBHelper;
import wawj.soft.house.Activity_SHDetails;
import wawj.soft.phone.R;

/**
 * 我的收藏
 * 
 */
public class Activity_MyFavorite extends BaseActivity {
	/** 1 browsing, 2 editing: the delete buttons show. */
	public static int edit = 1;
	private SQLiteDatabase db = null;
	private Cursor cursor = null;
	private FavAdapter adapter = null;
	private ListView lvMyFavorite = null;
	private Button btEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favorite_layout);
		parserIntent();
		initData();
		initViews();
	}

	@Override
	public void initData() {
		super.initData();
		// edit is static, so it outlives an earlier instance of this screen; resetting it here
		// makes every visit start in browsing mode.
		edit = 1;
		db = new DBHelper(this).getWritableDatabase();
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("我的收藏");
		lvMyFavorite = (ListView) findViewById(R.id.lvMyFavorite);
		btEdit = (Button) findViewById(R.id.btEdit);
		btEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit = edit == 1 ? 2 : 1;
				btEdit.setText(edit == 2 ? "完成" : "编辑");
				// Redraws the rows so they pick up the new edit value without a new query.
				adapter.notifyDataSetChanged();
			}
		});
		lvMyFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header is added to this list, so the clicked position is also the cursor row.
				cursor.moveToPosition(position);
				Intent intent = new Intent(Activity_MyFavorite.this, Activity_SHDetails.class);
				intent.putExtra("hid", cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_ID)));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** 重新查询收藏表并重建列表（FavAdapter 持有自己的游标） */
	private void refresh() {
		// The old cursor is closed only after the new adapter is set, so the list never reads from
		// a closed cursor.
		Cursor old = cursor;
		cursor = db.query(DBHelper.TB_FAV, null, null, null, null, null, DBHelper.ID + " desc");
		adapter = new FavAdapter(this, cursor);
		lvMyFavorite.setAdapter(adapter);
		if (old != null) {
			old.close();
		}
	}

	public void deleteFav(int houseId, int kind) {
		// The match needs both house id and kind, and every row that matches is removed, so
		// duplicate favorites of one house go together.
		db.delete(DBHelper.TB_FAV, DBHelper.HOUSE_ID + "=? and " + DBHelper.HOUSE_KIND + "=?",
				new String[] { String.valueOf(houseId), String.valueOf(kind) });
		refresh();
	}

	public void deleteFav(int position) {
		// Reads the id and kind from the row at that position, for example position 0 for the
		// highest record id, then deletes by those values.
		cursor.moveToPosition(position);
		deleteFav(cursor.getInt(cursor.getColumnIndex(DBHelper.HOUSE_ID)), cursor.getInt(cursor.getColumnIndex(DBHelper.HOUSE_KIND)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cursor.close();
		db.close();
	}
}
