/*
 * Shows a paged list of housing records, fetched as delimited text and filtered by area, total
 * price, layout and sort order. onCreate reads filter overrides from the intent, builds the
 * adapter and city list, wires the views, then starts the first ReqTask. Each later filter pick
 * resets pIndex to 1, clears listHouse and starts another ReqTask, while reaching the list bottom
 * raises pIndex and appends the next page. The filter strings, pIndex, listHouse and the
 * isLodDataComp gate are shared by the click handlers, the scroll listener and ReqTask. Picking
 * another city hands off to Activity_HouseList and closes this screen.
 */
package wawj.soft.house;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wawj.soft.activity.BaseActivity;
import wawj.soft.adapter.NacAdapter;
import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.City;
import wawj.soft.entitys.NacItem;
import wawj.soft.map.FullMapActivity;
import wawj.soft.nanc.Activity_NancSearch;
import wawj.soft.phone.R;
import wawj.soft.utils.AppUtils;
import wawj.soft.utils.Debuger;
import wawj.soft.view.ExListView;

public class Activity_NancList extends BaseActivity implements
		ExListView.OnRefreshLoadingMoreListener, View.OnClickListener {

	private GlobalAplication app = null;

	private Context ctx = null;

	private ExListView lvNanc = null;
	private TextView tvEmpt = null;
	private ViewStub vsLoading = null;

	private TextView tvLableLoc = null;

	private TextView tvCity = null;
	private LinearLayout citySel = null;

	private ImageButton ibSearch = null;
	private ImageButton ibLocate = null;

	private View footView = null;

	private LinearLayout filterbarItem1 = null;
	private LinearLayout filterbarItem2 = null;
	private LinearLayout filterbarItem3 = null;
	private LinearLayout filterbarItem4 = null;

	private TextView tvHouseCount = null;

	private AlertDialog.Builder dialogBuilder = null;
	private StringBuilder sbUrl = null;
	// 新版列表
	private String newUrl = "http://203.0.113.1/chat/PhoneWeb/HouseListNew.ashx";
	private String baseUrl = "http://203.0.113.1/chat/PhoneWeb/HouseList.ashx";

	private String typeParam = "atype=3";
	// 过滤条件
	private String jg0 = "";
	private String jg1 = "";
	private String mj0 = "";
	private String mj1 = "";
	private String order = "";

	/**
	 * Query fields that ReqTask puts in the URL; parserIntent may override them, and "0" is the
	 * unrestricted choice for mj, zj and hx.
	 */
	private String typ = "0";
	private String dz = "";
	private String mj = "0";// 不限
	private String zj = "0";// 不限
	private String hx = "0";// 不限
	private String qy = "0";
	private String lp = "0";
	private String px = "4";
	private String wy = "0";
	private String zx = "0";

	/**
	 * hx is sent as the picked index itself, so 二居 at index 2 gives hx=2.
	 */
	private String[] hxArray = { "不限", "一居", "二居", "三居", "四居", "五居以上" };
	/**
	 * px is sent as the picked index; the default px of "4" is the same value as choosing index 4
	 * here.
	 */
	private String[] orderArray = { "按总价从高到低", "按总价从低到高", "按单价从高到低",
			"按单价从低到高", "按最新更新时间排序", "按最新发布时间排序" };

	private String[] priceName = { "不限", "30万元/套以下", "30-50万元/套", "50-80万元/套",
			"80-100万元/套", "100-150万元/套", "150-200万元/套", "200万元/套以上" };
	/**
	 * Parallel to priceName: the picked index selects the zj value, so index 2 (30-50万元/套) sends
	 * zj=30-50.
	 */
	private String[] priceValue = { "0", "0-30", "30-50", "50-80", "80-100",
			"100-150", "150-200", "200-1000" };
	private String[] areaName = { "不限", "50平米以下", "50-70平米", "70-90平米",
			"90-110平米", "110-130平米", "130-150平米", "150-200平米", "200-300平米",
			"300平米以上" };
	/**
	 * Parallel to areaName: index 3 (70-90平米) sends mj=70-90.
	 */
	private String[] areaValue = { "0", "0-50", "50-70", "70-90", "90-110",
			"110-130", "130-150", "150-200", "200-300", "300-1000" };

	/**
	 * One-based page number sent as pageIndex; each new filter sets it back to 1, and the scroll
	 * listener raises it.
	 */
	private int pIndex = 1;
	/**
	 * Position and screen y last seen at the bottom of the list; both go back to 0 once the bottom
	 * leaves view, so the next arrival counts again.
	 */
	private int lastVisiblePosition = 0;
	private int lastVisiblePositionY = 0;
	/**
	 * Becomes true only after a page adds at least one record; the scroll listener needs it before
	 * asking for the next page and clears it when it does.
	 */
	private boolean isLodDataComp = false;
	/** The request started last; a newer one cancels it. */
	private ReqTask reqTask = null;
	private List<NacItem> listHouse = null;
	private NacAdapter adapter = null;

	private String[] citysArray = null;
	private List<City> citys = new ArrayList<City>();

	/**
	 * Total from the last parsed response, reused in the all-loaded message when a later page
	 * returns "0".
	 */
	String count = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nanc_layout_list_tmp);

		// parserIntent runs before initData so intent overrides reach the URL, and initData must
		// come before initViews because setAdapter needs the adapter and the click handlers need
		// ctx.
		parserIntent();

		initData();

		initViews();

		// Started last because onPreExecute writes to tvHouseCount, vsLoading and lvNanc, which
		// initViews has just looked up.
		new ReqTask().execute((String) null);
	}

	/**
	 * Reads the city JSON file, fills citysArray with each name plus a trailing 南昌 entry, and adds
	 * one City per JSON object to citys; for a three-city array, citysArray gets four names and
	 * citys three items.
	 */
	private void loadCitysData() {

		String sup_city = AppUtils.readFileData(ctx, "wawj_support_citys.json");

		try {
			JSONArray jArray = new JSONArray(sup_city);
			citysArray = new String[jArray.length() + 1];
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length() + 1; i++) {
					if (i == jArray.length()) {
						citysArray[i] = "南昌";
					} else {
						JSONObject cityJObj = (JSONObject) jArray.opt(i);
						citysArray[i] = cityJObj.getString("name");
						City city = new City();
						city.setCid(cityJObj.getInt("cid"));
						city.setName(cityJObj.getString("name"));
						city.setSpell(cityJObj.getString("spell"));
						city.setX(cityJObj.getInt("x") + "");
						city.setY(cityJObj.getInt("y") + "");
						citys.add(city);
					}
				}
			} else
				Debuger.log_e("JSON解析异常", "JSON内容为空");
		} catch (JSONException e) {
			// If the JSONArray constructor throws, citysArray stays null; a failure partway
			// through the loop leaves citys partly filled.
			e.printStackTrace();
			Debuger.log_e("JSON解析异常", e.getMessage());
		}
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		
		Intent intent = getIntent();
		String dz = intent.getStringExtra("dz");
		String mj = intent.getStringExtra("mj");
		String zj = intent.getStringExtra("zj");
		String hx = intent.getStringExtra("hx");
		String qy = intent.getStringExtra("qy");
		String lp = intent.getStringExtra("lp");
		String px = intent.getStringExtra("px");
		String wy = intent.getStringExtra("wy");
		String zx = intent.getStringExtra("zx");
		
		// An absent extra comes back null and keeps the field's default, so a caller passes only
		// the filters it sets.
		if(dz != null) this.dz = dz;
		if(mj != null) this.mj = mj;
		if(zj != null) this.zj = zj;
		if(hx != null) this.hx = hx;
		if(qy != null) this.qy = qy;
		if(lp != null) this.lp = lp;
		if(px != null) this.px = px;
		if(wy != null) this.wy = wy;
		if(zx != null) this.zx = zx;
	}
	
	/**
	 * Restores the ten query fields to the same values as their declarations and rewinds to page
	 * 1; jg0, jg1, mj0 and mj1 are left as they are.
	 */
	private void resetFilter(){
		typ = "0";
		dz = "";
		mj = "0";// 不限
		zj = "0";// 不限
		hx = "0";// 不限
		qy = "0";
		lp = "0";
		px = "4";
		wy = "0";
		zx = "0";
		
		pIndex = 1;
	}

	@Override
	public void initData() {
		super.initData();

		app = GlobalAplication.getInstance();
		// ctx must be set here, before loadCitysData reads the file through it.
		ctx = this;

		// Built from the fields as parserIntent left them; ReqTask rebuilds the URL from the same
		// fields on every run.
		sbUrl = new StringBuilder();
		sbUrl.append(newUrl);
		sbUrl.append("?typ=" + typ);
		sbUrl.append("&dz=" + dz);
		sbUrl.append("&mj=" + mj);
		sbUrl.append("&zj=" + zj);
		sbUrl.append("&hx=" + hx);
		sbUrl.append("&qy=" + qy);
		sbUrl.append("&lp=" + lp);
		sbUrl.append("&px=" + px);
		sbUrl.append("&wy=" + wy);
		sbUrl.append("&zx=" + zx);
		sbUrl.append("&pageIndex=" + pIndex);
		Debuger.log_d("url", sbUrl.toString());

		listHouse = new ArrayList<NacItem>();
		adapter = new NacAdapter(this, listHouse);

		loadCitysData();
	}

	@Override
	public void initViews() {
		super.initViews();

		ibLocate = (ImageButton) findViewById(R.id.ibRightBt1);
		ibSearch = (ImageButton) findViewById(R.id.ibRightBt2);
		citySel = (LinearLayout) findViewById(R.id.llSelector);
		citySel.setOnClickListener(this);
		ibSearch.setOnClickListener(this);
		ibLocate.setOnClickListener(this);
		tvCity = (TextView) findViewById(R.id.tvSubTitle);
		tvCity.setText("南昌");
		lvNanc = (ExListView) findViewById(R.id.lvNanc);
		tvEmpt = (TextView) findViewById(R.id.tvNodata);
		vsLoading = (ViewStub) findViewById(R.id.vsLoading);
		tvHouseCount = (TextView) findViewById(R.id.tvHouseTotal);

		dialogBuilder = new AlertDialog.Builder(this);

		filterbarItem1 = (LinearLayout) findViewById(R.id.filterbar_item1);
		filterbarItem2 = (LinearLayout) findViewById(R.id.filterbar_item2);
		filterbarItem3 = (LinearLayout) findViewById(R.id.filterbar_item3);
		filterbarItem4 = (LinearLayout) findViewById(R.id.filterbar_item4);
		tvLableLoc = (TextView) findViewById(R.id.filterbar_bt1);
		tvLableLoc.setText("面积");

		filterbarItem1.setOnClickListener(this);
		filterbarItem2.setOnClickListener(this);
		filterbarItem3.setOnClickListener(this);
		filterbarItem4.setOnClickListener(this);

		tvEmpt.setVisibility(View.GONE);

		lvNanc.setAdapter(adapter);
		lvNanc.setOnRefreshListener(this);
		footView = getLayoutInflater().inflate(R.layout.layout_footer_view,
				null);
		lvNanc.addFooterView(footView);
		// Loads the next page when a scroll ends with the footer on screen.
		lvNanc.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The count includes the footer, so this holds only when the footer row itself is
				// visible.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					View v = view.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
					int y = location[1];

					// Both the position and the screen y must differ from the saved ones, so
					// repeated state changes while resting at the bottom start at most one load.
					if (view.getLastVisiblePosition() != lastVisiblePosition && lastVisiblePositionY != y) // 第一次拖至底部
					{
						lastVisiblePosition = view.getLastVisiblePosition();
						lastVisiblePositionY = y;
						// If the previous page has not finished, this arrival is used up without a
						// request, since the saved values now match.
						if (isLodDataComp) {
							Debuger.log_e("kankan", "isLodDataComp");
							isLodDataComp = false;
							pIndex++;
							new ReqTask().execute((String) null);
						}
					}
				} else {
					lastVisiblePosition = 0;
					lastVisiblePositionY = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Copies the first visible index into the list's public mFirstItemIndex on every
				// scroll.
				lvNanc.mFirstItemIndex = firstVisibleItem;
			}
		});

		lvNanc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Position 0 and positions past listHouse.size(), such as the footer row, open
				// nothing.
				if (listHouse != null && position > 0 && position <= listHouse.size()) {
					Intent intent = new Intent(ctx, Activity_NancDetails.class);
					// The click position is one ahead of the listHouse index, so position - 1 picks
					// the tapped record.
					String houseId = listHouse.get(position - 1).gethId();
					intent.putExtra("hid", houseId);
					ctx.startActivity(intent);
				}
			}

		});

		lvNanc.setVisibility(View.GONE);
	}

	/**
	 * Asks for a lower and upper bound: mode 0 stores them in mj0/mj1, mode 1 in jg0/jg1, and any
	 * other mode gives an untitled dialog that stores no bound. Confirming restarts from page 1
	 * with an empty list.
	 */
	private void inputRange(final int mode) {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(ctx).inflate(
				R.layout.range_dialog_layout, null);
		final EditText et0 = (EditText) ll.findViewById(R.id.etStart);
		final EditText et1 = (EditText) ll.findViewById(R.id.etEnd);

		String title = "";
		if (mode == 0) {
			title = "面积";
			et0.setHint("请输入面积下限");
			et1.setHint("请输入面积上限");
		} else if (mode == 1) {
			title = "价格";
			et0.setHint("请输入价格下限");
			et1.setHint("请输入价格上限");
		}

		AlertDialog dialog = new AlertDialog.Builder(ctx).create();
		dialog.setTitle(title);
		dialog.setView(ll);
		dialog.setButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				pIndex = 1;
				listHouse.clear();
				adapter.notifyDataSetChanged();
				if (mode == 0) {
					mj0 = et0.getText().toString();
					mj1 = et1.getText().toString();
				} else if (mode == 1) {
					jg0 = et0.getText().toString();
					jg1 = et1.getText().toString();
				}

				lvNanc.setVisibility(View.GONE);
				// 拼接URL
				sbUrl = new StringBuilder();
				sbUrl.append(baseUrl);
				sbUrl.append("?" + typeParam);
				sbUrl.append("&PageIndex=" + pIndex);
				sbUrl.append("&jg0=" + jg0);
				sbUrl.append("&jg1=" + jg1);
				sbUrl.append("&hx=" + hx);
				sbUrl.append("&mj0=" + mj0);
				sbUrl.append("&mj1=" + mj1);
				sbUrl.append("&order=1");
				new ReqTask().execute((String) null);
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibRightBt1:
			Intent intent = new Intent(ctx, FullMapActivity.class);
			intent.putExtra("which", 5);
			startActivity(intent);
			break;
		case R.id.ibRightBt2:
			Intent intentSearch = new Intent(ctx, Activity_NancSearch.class);
			startActivity(intentSearch);
			break;
		case R.id.llSelector:
			// Row 0 is always preselected, whatever city is current.
			new AlertDialog.Builder(ctx)
					.setTitle("选择城市")
					.setSingleChoiceItems(citysArray, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The last entry is the trailing 南昌 from loadCitysData, so
									// picking it only closes the dialog; any other city is stored
									// in app and this screen is replaced by Activity_HouseList.
									if (which < citysArray.length - 1) {
										lvNanc.setVisibility(View.GONE);
										app.setCurSelCity(citysArray[which]);
										String curCityId = AppUtils.getIdForCity(ctx, citysArray[which]);
										app.setCurSelCityId(curCityId);
										
										Intent intent = new Intent();
										intent.setClass(ctx, Activity_HouseList.class);
										intent.putExtra("switch", 1);
										intent.putExtra("selectPage", 1);
										ctx.startActivity(intent);
										finish();
									}
								}

							}).create().show();
			break;
		case R.id.filterbar_item1:
			// dialogBuilder is shared by the four filter buttons, and each case sets its own title
			// and items before create, with row 0 always preselected.
			dialogBuilder.setTitle("面积")
					.setSingleChoiceItems(areaName, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									listHouse.clear();
									lvNanc.setVisibility(View.GONE);
									mj = areaValue[which];

									// pIndex must be 1 before the task starts, because
									// doInBackground reads it into the URL.
									pIndex = 1;
									new ReqTask().execute((String) null);
								}

							}).create().show();
			break;
		case R.id.filterbar_item2:
			dialogBuilder.setTitle("总价")
					.setSingleChoiceItems(priceName, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									listHouse.clear();
									lvNanc.setVisibility(View.GONE);
									zj = priceValue[which];

									pIndex = 1;
									new ReqTask().execute((String) null);
								}

							}).create().show();

			break;
		case R.id.filterbar_item3:
			dialogBuilder.setTitle("户型")
					.setSingleChoiceItems(hxArray, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									 listHouse.clear();
									 lvNanc.setVisibility(View.GONE);
									hx = String.valueOf(which);

									
									 pIndex = 1;
									 new ReqTask().execute((String) null);
								}

							}).create().show();
			break;
		case R.id.filterbar_item4:
			dialogBuilder.setTitle("排序")
					.setSingleChoiceItems(orderArray, 0,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									listHouse.clear();
									lvNanc.setVisibility(View.GONE);

									pIndex = 1;
									px = String.valueOf(which);
									new ReqTask().execute((String) null);
								}

							}).create().show();

			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh does nothing here; further pages are requested by the scroll listener
	 * instead.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		Debuger.log_e("onLoadMore()");
	}

	/**
	 * Loads one page for the current filter fields and pIndex, then appends the parsed records to
	 * listHouse. Only one request should run at a time: the scroll listener waits for isLodDataComp,
	 * and a new request cancels the one before.
	 */
	class ReqTask extends AsyncTask<String, Integer, String> {
		/**
		 * Runs off the UI thread, reads the shared filter fields and pIndex as they are at that
		 * moment, and passes the raw response text to onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			// 拼接URL
			sbUrl = new StringBuilder();
			sbUrl.append(newUrl);			
			
			sbUrl.append("?typ=" + typ);
			sbUrl.append("&mj=" + mj);
			sbUrl.append("&dz=" + dz);
			sbUrl.append("&zj=" + zj);
			sbUrl.append("&hx=" + hx);
			sbUrl.append("&qy=" + qy);
			sbUrl.append("&lp=" + lp);
			sbUrl.append("&px=" + px);
			sbUrl.append("&wy=" + wy);
			sbUrl.append("&zx=" + zx);
			sbUrl.append("&pageIndex=" + pIndex);
			Debuger.log_d("url", sbUrl.toString());
			
			return AppUtils.getStringFromUrl(sbUrl.toString());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Debuger.log_e("result:", result);

			// A null or empty response changes nothing, so the loading stub and the loading text
			// set in onPreExecute stay.
			if (!TextUtils.isEmpty(result)) {
				// A response of "0" means no records: on page 1 that is no data at all, while on
				// later pages the footer is removed and the total kept in count is shown.
				if (result.equals("0") && pIndex <= 1) {
					vsLoading.setVisibility(View.GONE);
					tvHouseCount.setText("没有符合的数据");
				} else {
					
					if (result.equals("0") && pIndex > 1) {
						tvHouseCount.setText("已全部加载完(共有" + count + "套房源)");
						vsLoading.setVisibility(View.GONE);
						lvNanc.removeFooterView(footView);
					}
					
					try {
						// 格式: 总数||记录==记录...，每条记录的字段以 _-_ 分隔
						int index = result.indexOf("||");
						// For "25||a_-_b_-_c_-_d_-_e_-_f", index is 2, count becomes "25" and the
						// rest becomes "a_-_b_-_c_-_d_-_e_-_f".
						count = result.substring(0, index);

						tvHouseCount.setText("总共有" + count + "套房源");
						result = result.substring(index + 2);

						// An empty remainder, as in "25||", splits into one empty string, which
						// the isEmpty check below skips.
						String[] line = result.split("==");
						// Fewer than 8 records hides the loading stub even when none of them
						// parse.
						if(line.length < 8){
							vsLoading.setVisibility(View.GONE);
						}
						if (line != null && line.length > 0) {
							for (String singleLine : line) {
								if (!TextUtils.isEmpty(singleLine)) {
									String[] fields = singleLine.split("_-_");
									// Records with fewer than 6 fields are dropped, and fields
									// past the sixth are ignored.
									if (fields != null && fields.length >= 6) {
										NacItem item = new NacItem();
										item.sethImg(fields[0]);
										item.sethAddrs(fields[1]);
										item.sethType(fields[2]);
										item.sethArea(fields[3]);
										item.sethPrice(fields[4]);
										item.sethId(fields[5]);

										listHouse.add(item);
										
										vsLoading.setVisibility(View.GONE);
										adapter.notifyDataSetChanged();
										lvNanc.setVisibility(View.VISIBLE);
										if (pIndex == 1) {
											lvNanc.setSelection(0);
										}
										// Set only for an added record, so a page whose records
										// all fail to parse keeps the scroll listener from asking
										// for more.
										isLodDataComp = true;
									}
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						// "0" past the first page ends here too, its text already set.
						if (!result.equals("0")) {
							vsLoading.setVisibility(View.GONE);
							tvHouseCount.setText("加载数据失败,请稍后再试!");
						}
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A request still running, such as one for the filter before, is cancelled, so its
			// records are not added to the new list.
			if (reqTask != null) {
				reqTask.cancel(true);
			}
			reqTask = this;
			tvHouseCount.setText("正在努力加载中...");
			vsLoading.setVisibility(View.VISIBLE);
			// A first page is shown from the top of the list.
			if (pIndex == 1) {
				lvNanc.setSelection(0);
			}
		}
	}

}
