/*
 * Lists the current city's houses of one kind, sale or rental, and reloads whenever a tab is
 * tapped. onCreate reads the starting tab, builds the adapter over listHouse, wires the views,
 * then starts ReqTask. The task builds its query from the shared selectPage and the application's
 * city and location, then refills on the UI thread the same listHouse the adapter shows. Tapping a
 * row opens Activity_SHDetails with that house's id; the right-hand button opens FullMapActivity
 * with selectPage as its which extra.
 */
package wawj.soft.house;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wawj.soft.activity.BaseActivity;
import wawj.soft.adapter.SecondHand_ListAdapter;
import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.House;
import wawj.soft.map.FullMapActivity;
import wawj.soft.phone.R;
import wawj.soft.utils.AppUtils;
import wawj.soft.utils.Debuger;

/**
 * 当前城市房源列表：二手房(21)、出租房(11)
 * 
 */
public class Activity_HouseList extends BaseActivity implements View.OnClickListener {

	private GlobalAplication app = null;
	private String baseUrl = "http://203.0.113.1/chat/PhoneWeb/HouseList.ashx?atype=1";
	// 1: 二手房, 2: 出租房
	private int selectPage = 1;
	private ListView lvSendHand = null;
	private TextView tvEmpt = null;
	private TextView tab1 = null;
	private TextView tab2 = null;
	private List<House> listHouse = new ArrayList<House>();
	private SecondHand_ListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_esf_houses);
		parserIntent();
		initData();
		initViews();
		new ReqTask().execute();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		selectPage = getIntent().getIntExtra("selectPage", 1);
	}

	@Override
	public void initData() {
		super.initData();
		app = GlobalAplication.getInstance();
		// 从南昌列表切换了城市：通知首页刷新标题
		if (getIntent().getIntExtra("switch", 0) == 1) {
			// Activity_Main's receiver listens for this exact action string and retitles itself
			// from the application's current city.
			sendBroadcast(new Intent("ACTION_CHANGE_CITY").putExtra("city", app.getCurSelCity()));
		}
		adapter = new SecondHand_ListAdapter(this, listHouse);
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle(app.getCurSelCity());
		tab1 = (TextView) findViewById(R.id.changebar_item1);
		tab2 = (TextView) findViewById(R.id.changebar_item2);
		tvEmpt = (TextView) findViewById(R.id.tvNodata);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		findViewById(R.id.ibRightBt1).setOnClickListener(this);
		lvSendHand = (ListView) findViewById(R.id.lvSendHand);
		lvSendHand.setAdapter(adapter);
		lvSendHand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Activity_HouseList.this, Activity_SHDetails.class);
				// position indexes listHouse directly; this holds because the adapter was built
				// over this same list.
				intent.putExtra("hid", listHouse.get(position).getHouseId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibRightBt1) {
			Intent intent = new Intent(this, FullMapActivity.class);
			intent.putExtra("which", selectPage);
			startActivity(intent);
		} else {
			// Any click other than the map button counts as a tab: changebar_item1 gives 1, and
			// everything else gives 2.
			selectPage = v.getId() == R.id.changebar_item1 ? 1 : 2;
			new ReqTask().execute();
		}
	}

	// 房源列表获取
	class ReqTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request, so the tab colours change at once, before
			// any data arrives.
			tab1.setBackgroundResource(selectPage == 1 ? R.color.blue : R.color.gray);
			tab2.setBackgroundResource(selectPage == 2 ? R.color.blue : R.color.gray);
			tvEmpt.setText("正在加载...");
			tvEmpt.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Example: city id 1, sale tab, longitude 116.4 gives &cid=1&kind=21&x=11640000. The
			// int cast truncates toward zero.
			String url = baseUrl + "&cid=" + app.getCurSelCityId() + "&kind=" + (selectPage == 1 ? "21" : "11")
					+ "&x=" + (int) (app.getLongitude() * 100000) + "&y=" + (int) (app.getLatitude() * 100000);
			Debuger.log_d("url", url);
			return AppUtils.getStringFromUrl(url);
		}

		@Override
		protected void onPostExecute(String result) {
			// 格式: 记录==记录...，字段以 _-_ 分隔；"0" 表示没有房源
			listHouse.clear();
			// The list is cleared first, so a reload replaces the previous tab's houses instead of
			// adding to them.
			for (String[] f : AppUtils.records(result, 11)) {
				House house = new House();
				house.setHouseId(f[0]);
				house.setImgUrl(f[1]);
				house.setHouseMsg(f[2]);
				house.setHouseType(f[3]);
				house.setHouseSize(f[4]);
				house.setHouseName(f[5]);
				house.setHousePrice(f[6]);
				house.setHousekind(f[7]);
				house.setLat(f[8]);
				house.setLon(f[9]);
				house.setDistance(f[10]);
				listHouse.add(house);
			}
			adapter.notifyDataSetChanged();
			tvEmpt.setText("没有符合的数据");
			// The placeholder, now showing the no-data text, stays visible only when no record was
			// parsed.
			tvEmpt.setVisibility(listHouse.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
