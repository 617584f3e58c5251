/*
 * Builds a "More" menu of seven rows and drives all navigation from each row's touch listener.
 * Rows open other screens, run an update check, or start a location lookup. The lookup runs
 * through startLoc, the shared listener and stopLoc, which share the client and dialog fields. A
 * located city is checked for support and written into application-wide state. setLocCity then
 * resolves it to a City record from a JSON file, and a city-change broadcast follows; an
 * unsupported city offers the switch screen or a fallback to 北京.
 */
package wawj.soft.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wawj.soft.activity.BaseActivity;
import wawj.soft.activity.ShakeActivity;
import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.City;
import wawj.soft.phone.R;
import wawj.soft.services.UpdateManager;
import wawj.soft.shops.ShopsActivity;
import wawj.soft.utils.AppUtils;
import wawj.soft.utils.Debuger;
import wawj.soft.utils.Utils;

/**
 * 更多
 * 
 */
public class Activity_More extends BaseActivity {
	private String title = "更多";
	private Context ctx = null;
	private ListView listview = null;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	SpecialAdapter simpleAdapter;
	GlobalAplication app = GlobalAplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_more);
		ctx = this;

		setTitle(title);

		initViews();
		listview = (ListView) findViewById(R.id.person_center);
		// 城市切换
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("image", R.drawable.more_one);
		map.put("name", " 城市切换");
		list.add(map);
		map = new HashMap<String, Object>();
		// 意见反馈
		map.put("image", R.drawable.more_two);
		map.put("name", " 意见反馈");
		list.add(map);
		map = new HashMap<String, Object>();
		// 关于我们
		map.put("image", R.drawable.more_three);
		map.put("name", " 关于我们");
		list.add(map);
		// 检查更新
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.more_four);
		map.put("name", " 检查更新");
		list.add(map);
		// 定位
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.icon_loc);
		map.put("name", " 定位");
		list.add(map);
		
		//实体店面
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.entity_shop);
		map.put("name", " 实体店面");
		list.add(map);
		
		
		// 摇一摇
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.icon_shake);
		map.put("name", "摇一摇");
		list.add(map);
		

		// The order rows are added above fixes the positions that getView dispatches on, from 0
		// for 城市切换 to 6 for 摇一摇, so inserting a row shifts every action after it.
		simpleAdapter = new SpecialAdapter(this, list, R.layout.person_center_datalist, new String[] { "image",
				"name" }, new int[] { R.id.iv_image, R.id.tv_name });
		simpleAdapter.notifyDataSetChanged();
		listview.setAdapter(simpleAdapter);
		listview.invalidateViews();
		// Row actions are handled by the per-row touch listener in SpecialAdapter, not here.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// ======================================================================
	class SpecialAdapter extends SimpleAdapter {
		// 抬起与按下时的背景色
		private int[] colors = new int[] { 0x307D7D7D, 0x30FFFFFF };

		public SpecialAdapter(Context context, List<Map<String, Object>> items, int resource, String[] from,
				int[] to) {
			super(context, items, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled convertView gets a new touch listener on every call, so the captured
			// position, name and image always belong to the row currently shown.
			final View view = super.getView(position, convertView, parent);
			final TextView name = (TextView) view.findViewById(R.id.tv_name);
			final ImageView image = (ImageView) view.findViewById(R.id.iv_image);
			// Pressing a row swaps rows 0 to 3 to their highlighted icon and turns the text black.
			// Releasing restores the icon and opens the target, location (row 4) included. A
			// cancelled touch, such as the start of a scroll, only restores the row.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						view.setBackgroundColor(colors[1]);
						name.setTextColor(Color.BLACK);
						if (position == 0) {
							image.setImageResource(R.drawable.more_first);
						}
						if (position == 1) {
							image.setImageResource(R.drawable.more_second);
						}
						if (position == 2) {
							image.setImageResource(R.drawable.more_third);
						}
						if (position == 3) {
							image.setImageResource(R.drawable.more_fourth);
						}
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						view.setBackgroundColor(colors[0]);
						name.setTextColor(Color.WHITE);
						// The bound keeps the index inside the four-entry array; rows 4 to 6 have
						// no highlighted icon to undo.
						if (position < 4) {
							image.setImageResource(new int[] { R.drawable.more_one, R.drawable.more_two,
									R.drawable.more_three, R.drawable.more_four }[position]);
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						view.setBackgroundColor(colors[0]);
						name.setTextColor(Color.WHITE);
						if (position == 0) {
							image.setImageResource(R.drawable.more_one);
							Intent intent = new Intent(Activity_More.this, Activity_SwitchCity.class);
							startActivity(intent);
						}
						if (position == 1) {
							image.setImageResource(R.drawable.more_two);
							Intent intent = new Intent(Activity_More.this, Activity_FeedBack.class);
							startActivity(intent);
						}
						if (position == 2) {
							image.setImageResource(R.drawable.more_three);
							Intent intent = new Intent(Activity_More.this, Activity_AboutUS.class);
							startActivity(intent);
						}
						if (position == 3) {
							image.setImageResource(R.drawable.more_four);

							// The checkversion broadcast is sent before the update check starts;
							// with no network only a toast appears and neither runs.
							if (Utils.isNetworkAvailable(ctx)) {
								Intent mIntent = new Intent("checkversion");
								sendBroadcast(mIntent);
								UpdateManager manager = new UpdateManager(ctx, true);
								manager.isUpdate();
							} else {
								Toast.makeText(ctx, "网络连接失败", Toast.LENGTH_SHORT).show();
							}
						}
						if (position == 4) {
							Debuger.log_e("position", "" + position);
							startLoc();
						}
						if (position == 5) {
							Intent intent = new Intent(Activity_More.this, ShopsActivity.class);
							startActivity(intent);
						}
						if (position == 6) {
							Intent intent = new Intent(Activity_More.this, ShakeActivity.class);
							startActivity(intent);
						}
					}
					// Returning true for every event keeps the rest of the gesture coming to this
					// row; ACTION_MOVE and other actions fall through with no change.
					return true;
				}
			});
			return view;
		}
	}

	// --------------------------------------
	private LocationClient client = null;
	/**
	 * client and dialog are shared by startLoc, stopLoc and the listener, which updates and
	 * dismisses whichever dialog startLoc created last.
	 */
	private AlertDialog dialog = null;

	private void startLoc() {
		// Each call creates a new client, so the one before is stopped first; stopLoc acts on the
		// client created last.
		stopLoc();
		client = new LocationClient(getApplicationContext());
		
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("定位中");
		dialog.setMessage("开始定位...");
		dialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopLoc();
			}
		});
		// Back closes the dialog as 取消 does.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopLoc();
			}
		});
		dialog.show();

		// Full address type is requested because the listener drops any result without an address
		// string; the timeout is 5 * 1000 = 5000 ms.
		LocationClientOption opt = new LocationClientOption();
		opt.disableCache(false);
		opt.setAddrType("all");
		opt.setPriority(2);
		opt.setTimeOut(5 * 1000);
		client.setLocOption(opt);
		client.start();
		client.registerLocationListener(listener);

	}

	private void stopLoc() {
		// Does nothing when no client exists yet, as on the first startLoc, or when it is already
		// stopped, so cancel and a later result may both call it.
		if (client != null && client.isStarted()) {
			client.unRegisterLocationListener(listener);
			client.stop();
		}
	}

	private BDLocationListener listener = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation loc) {

		}

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// A fix without an address leaves the client running and the dialog open, so lookup
			// continues until an addressed result or a cancel.
			if (loc == null || TextUtils.isEmpty(loc.getAddrStr())) {
				return;
			}
			// Stopping first keeps further fixes from re-entering this path once the dialog has
			// been dismissed.
			stopLoc();
			app.setLatitude(loc.getLatitude());
			app.setLongitude(loc.getLongitude());
			app.setLocDistrict(loc.getDistrict());
			app.setLocStreet(loc.getStreet());
			// The last character is cut off next, so 上海市 becomes 上海 before being compared with
			// supported city names.
			String tmp = loc.getCity();
			// 去掉末尾的“市”
			final String city = tmp.substring(0, tmp.length() - 1);
			dialog.setTitle("定位成功");
			dialog.setMessage(loc.getAddrStr());
			app.setLocCity(city);
			// A result of -3 through 0, or above 9, takes the unsupported branch; any other value
			// is stored as the selected city id.
			int cityid = AppUtils.isCitySupport(ctx, city);
			// 是否支持城市
			 if (cityid == -3 || cityid == -2 || cityid == -1||cityid == 0|| cityid > 9) {
				dialog.dismiss();
				// 切换 opens the city switcher and leaves this screen open. 是 applies 北京 with id 1,
				// broadcasts the unsupported name under cityUnSuppoet rather than city, then
				// finishes.
				new AlertDialog.Builder(ctx).setTitle("定位城市暂不支持").setMessage("是否进入默认城市'北京'，或自行切换城市?")
						.setPositiveButton("切换", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(ctx, Activity_SwitchCity.class));
							}
						}).setNegativeButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// 默认北京
								app.setLocCity("北京");
								app.setCurSelCity("北京");
								app.setCurSelCityId("1");
								setLocCity("北京");
								
								// 发送广播通知城市切换
						 		Intent mIntent = new Intent("ACTION_CHANGE_CITY");
								mIntent.putExtra("cityUnSuppoet", city);
								sendBroadcast(mIntent);
								finish();
							}
						}).create().show();
			} else {// 支持的城市
				dialog.dismiss();
				// finish only schedules closing, so the state updates and broadcast below still
				// run.
				finish();
				app.setLocCity(city);
				app.setLocCitySupport(true);
				app.setCurSelCity(city);
				app.setCurSelCityId(cityid+"");
				setLocCity(city);
				// 发送广播通知城市切换
				sendBroadcasd(city);
			}
		}

	};

	/**
	 * 发送广播通知城市切换
	 * 
	 * @param city
	 */
	private void sendBroadcasd(String city) {
		// 发送广播通知城市切换
		Intent mIntent = new Intent("ACTION_CHANGE_CITY");
		// Same action as the fallback broadcast, but the located name travels under the city
		// extra.
		mIntent.putExtra("city", city);
		sendBroadcast(mIntent);
	}

	/**
	 * 设置定位城市
	 * 
	 * @param name
	 */
	private void setLocCity(String name) {
		// The file holds an array of objects with name, cid, spell, x and y. Each entry whose name
		// equals the argument replaces the current City, so with duplicates the last one wins.
		// With no match the current City is left as it was.
		String sup_city=AppUtils.readFileData(ctx, "wawj_support_citys.json");
 		try {
			JSONArray jArray = new JSONArray(sup_city);
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject cityJObj = (JSONObject) jArray.opt(i);
					//比对定位城市
					if (name.equals(cityJObj.getString("name"))) {
						City city = new City();
						city.setCid(cityJObj.getInt("cid"));
						city.setName(cityJObj.getString("name"));
						city.setSpell(cityJObj.getString("spell"));
						// x and y are read as integers and stored as strings, so a non-integer
						// value raises JSONException, which the catch below logs.
						city.setX(cityJObj.getInt("x") + "");
						city.setY(cityJObj.getInt("y") + "");
						Debuger.log_e("city", ""+city.toString());
						app.setCurCity(city);    
					}
					
				}
			} else {
				Debuger.log_e("JSON解析异常", "JSON内容为空");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Debuger.log_e("JSON解析异常", e.getMessage());
 		}
	}

}
