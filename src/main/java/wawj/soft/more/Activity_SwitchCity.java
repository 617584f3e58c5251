/*
 * Lists the supported cities from the same JSON file plus an extra 南昌 row at the end, and writes
 * the choice to application state. onCreate runs initData, which fills listCitys, the name-to-cid
 * map and the City list in JSON order. initViews then binds CkeckAdapter and the click handler.
 * Picking a city marks it selected, broadcasts ACTION_CHANGE_CITY and opens the main screen, while
 * the last row opens a separate 南昌 list. Both back paths set result 901 before closing.
 */
package wawj.soft.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wawj.soft.activity.BaseActivity;
import wawj.soft.adapter.CkeckAdapter;
import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.City;
import wawj.soft.house.Activity_NancList;
import wawj.soft.phone.Activity_Main;
import wawj.soft.phone.R;
import wawj.soft.utils.AppUtils;
import wawj.soft.utils.Debuger;

/**
 * 切换城市
 * 
 */
public class Activity_SwitchCity extends BaseActivity {

	private Activity ctx = null;
	private String title = "切换城市";
	private ListView listview = null;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private GlobalAplication app;
	SpecialAdapter simpleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_more);
		ctx = this;

		setTitle(title);

		parserIntent();
		initData();
		initViews();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	List<String> listCitys = null;
	private List<City> citys = new ArrayList<City>();
	private City curCity = null;
	private LayoutInflater inflater = null;
	private CkeckAdapter ckAdapter = null;
	/**
	 * Maps city name to cid; getCitysData writes into it, so initData must create it before that
	 * call.
	 */
	private Map<String, Integer> map = null;
	/**
	 * 获取定义支持城市
	 * 
	 * @return
	 */
	private List<String> getCitysData() {
		List<String> listCitys = new ArrayList<String>();
		String sup_city=AppUtils.readFileData(ctx, "wawj_support_citys.json");
		try {
			JSONArray jArray = new JSONArray(sup_city);
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject cityJObj = (JSONObject) jArray.opt(i);
					listCitys.add(cityJObj.getString("name"));
					// A repeated name overwrites the earlier cid, while citys keeps both entries.
					map.put(cityJObj.getString("name"), cityJObj.getInt("cid"));
					City city = new City();
					city.setCid(cityJObj.getInt("cid"));
					city.setName(cityJObj.getString("name"));
					city.setSpell(cityJObj.getString("spell"));
					city.setX(cityJObj.getInt("x") + "");
					city.setY(cityJObj.getInt("y") + "");
					citys.add(city);
				}
				// 南昌 is added only after a non-empty parse and has no entry in map or citys, so
				// listCitys ends one longer than citys and the click handler treats its last index
				// as 南昌.
				listCitys.add("南昌");
			} else {
				Debuger.log_e("JSON解析异常", "JSON内容为空");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Debuger.log_e("JSON解析异常", e.getMessage());
		}

		return listCitys;
	}

	@Override
	public void initData() {
		super.initData();

		app = (GlobalAplication) getApplication();

		// Without a prior selection, 北京 with id 1 becomes the current choice.
		if (TextUtils.isEmpty(app.getCurSelCity())) {
			app.setCurSelCity("北京");
			app.setCurSelCityId("1");
		}
		map = new HashMap<String, Integer>();
		inflater = getLayoutInflater();

		listCitys = getCitysData();

		if (listCitys != null) {
			for (int i = 0; i < listCitys.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", listCitys.get(i));
				map.put("image", R.drawable.switch_city_first);
				list.add(map);
			}
		}
		// The list shows CkeckAdapter over the same listCitys instance the click handler indexes.
		ckAdapter = new CkeckAdapter(listCitys, ctx);
		simpleAdapter = new SpecialAdapter(this, list, R.layout.switchcity_datalist, new String[] { "image", "name" },
				new int[] { R.id.iv_image, R.id.tv_name });
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
	}

	@Override
	public void initViews() {
		super.initViews();

		findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button and system back both set result 901 before closing.
				setResult(901);
				finish();
			}
		});

		listview = (ListView) findViewById(R.id.person_center);
		listview.setAdapter(ckAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一项为南昌，单独打开列表
				if (position != listCitys.size() -1) {
					// Every index is written, so exactly one stays true. With three cities plus 南昌
					// (size 4), tapping 1 sets 1 true and 0, 2 and 3 false.
					for (int i = 0; i < listCitys.size(); i++) {
						if (i == position) {
							CkeckAdapter.getIsSelected().put(i, true);
							app.setCurSelCity(listCitys.get(i));
							app.setCurSelCityId(map.get(listCitys.get(i)).toString());
							sendBroadcasd(listCitys.get(i));
						} else {
							CkeckAdapter.getIsSelected().put(i, false);
						}
					}
					dataChanged();
					// 设置当前城市
					if (citys != null && citys.size() > 0) {
						// position indexes citys directly because both follow JSON order and 南昌
						// sits past the end of citys.
						curCity = citys.get(position);
						if (app != null) {
							app.setCurCity(curCity);
						}
					}
					// The main screen opens and this one closes, so the choice is not shown on
					// this list again.
					ctx.startActivity(new Intent(ctx, Activity_Main.class));
					finish();
				} else {
					ctx.startActivity(new Intent(ctx, Activity_NancList.class));
				}
			}
		});

	}

	class ViewHoulder {
		ImageView ivSel;
		TextView tvCityName;
	}

	/**
	 * 发送广播通知城市切换
	 * 
	 * @param city
	 */
	private void sendBroadcasd(String city) {
		// 发送广播通知城市切换
		Intent mIntent = new Intent("ACTION_CHANGE_CITY");
		mIntent.putExtra("city", city);
		sendBroadcast(mIntent);
	}

	class SpecialAdapter extends SimpleAdapter {
		private int[] colors = new int[] { 0x307D7D7D, 0x30FFFFFF };

		public SpecialAdapter(Context context, List<Map<String, Object>> items, int resource, String[] from,
				int[] to) {
			super(context, items, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			final TextView name = (TextView) view.findViewById(R.id.tv_name);
			final ImageView image = (ImageView) view.findViewById(R.id.iv_image);
			// Returns the SimpleAdapter row as is, with no extra styling or listeners.
			return view;
		}
	}

	/**
	 * 点击listview子项后刷新数据
	 */
	private void dataChanged() {
		ckAdapter.notifyDataSetChanged();
	}
	@Override
	public void onBackPressed() {
		setResult(901);
		super.onBackPressed();
		finish();
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(901);
		finish();
	}
}
