/*
 * Shows one house's details. ReqTask fetches either the house named by the hid extra or, when
 * isFromShake is set, one of houseType. It parses the JSON into details by reflection, fills the
 * page and records the visit in the history table. The favourite, call and SMS buttons all read
 * details and do nothing until it is set. values() supplies the columns shared by the favourite
 * and history tables, and the pictures go into a ViewPager whose dots track the selected page.
 */
package wawj.soft.house;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import wawj.soft.activity.BaseActivity;
import wawj.soft.db.DBHelper;
import wawj.soft.entitys.HouseDetails;
import wawj.soft.phone.R;
import wawj.soft.utils.AppUtils;

/**
 * 二手房(写字楼)详情页面
 * 
 */
public class Activity_SHDetails extends BaseActivity implements View.OnClickListener {

	private String baseUrl = "http://203.0.113.1/chat/PhoneWeb/HouseList.ashx?atype=7";
	private String hid = "";//房源ID
	// 摇一摇进入：随机一套 houseType(21/11) 的房源
	private boolean isFromShake = false;
	/**
	 * Sent to the server only on the shake path; the hid path ignores it.
	 */
	private String houseType = "21";
	private HouseDetails details = null;
	private FinalBitmap fb = null;
	private ViewPager viewPager = null;
	/**
	 * Five ids cap the pager: showDetails adds at most this many pictures.
	 */
	private int[] dotIds = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4 };
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhand_details);
		parserIntent();
		initData();
		initViews();
		new ReqTask().execute();
	}

	@Override
	public void parserIntent() {
		super.parserIntent();
		Intent intent = getIntent();
		if (intent.hasExtra("hid")) {
			hid = intent.getStringExtra("hid");
		}
		isFromShake = intent.getBooleanExtra("isFromShake", false);
		if (intent.hasExtra("houseType")) {
			houseType = intent.getStringExtra("houseType");
		}
	}

	@Override
	public void initData() {
		super.initData();
		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.img_loagging);
		fb.configLoadfailImage(R.drawable.img_loagging);
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle("房源详情");
		findViewById(R.id.ibRightBt2).setVisibility(View.GONE);
		findViewById(R.id.ibRightBt1).setOnClickListener(this);
		findViewById(R.id.btCall).setOnClickListener(this);
		findViewById(R.id.btSend).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dotIds.length; i++) {
					// Lights the dot at the selected index and resets every other dot.
					findViewById(dotIds[i]).setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The buttons are live before the request finishes and after it fails; this guard keeps
		// every branch below from reading a null details.
		if (details == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.ibRightBt1:
			// 收藏：同一房源只收藏一次
			SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
			// The toast treats the -1 that CONFLICT_IGNORE returns on a constraint conflict as an
			// existing favourite.
			long row = db.insertWithOnConflict(DBHelper.TB_FAV, null, values(), SQLiteDatabase.CONFLICT_IGNORE);
			db.close();
			Toast.makeText(this, row == -1 ? "已收藏过该房源" : "收藏成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btCall:
			// ACTION_CALL dials at once rather than opening the dialer.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + details.getHandset())));
			break;
		case R.id.btSend:
			// The empty smsto: address leaves the user to choose the recipient; only the body is
			// prefilled.
			Intent itSend = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			itSend.putExtra("sms_body", details.getHouse() + "【经纪人：" + details.getUsername() + "，联系方式：" + details.getHandset() + "】");
			startActivity(itSend);
			break;
		}
	}

	/** 收藏、浏览记录共用的列 */
	private ContentValues values() {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.HOUSE_ID, details.getHouseId());
		cv.put(DBHelper.HOUSE_KIND, details.getHousekind());
		cv.put(DBHelper.HOUSE_DIST_ID, details.getDistrictid());
		cv.put(DBHelper.HOUSE_TITLE, details.getHouse());
		cv.put(DBHelper.HOUSE_PRICE, details.getPrice());
		cv.put(DBHelper.HOUSE_ROOM, details.getLayout());
		cv.put(DBHelper.HOUSE_IMG_URL, details.getImgurl());
		return cv;
	}

	/** 最近浏览：已有的房源只更新浏览时间 */
	private void saveHistory() {
		ContentValues cv = values();
		// Each visit stamps the browse time from the local clock.
		cv.put(DBHelper.HOUSE_BROW_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
		// Updates first and inserts only when no row matched, so each house keeps one history row.
		// A second visit only refreshes that row's time and columns.
		if (db.update(DBHelper.TB_HISTORY, cv, DBHelper.HOUSE_ID + "=?", new String[] { details.getHouseId() }) == 0) {
			db.insert(DBHelper.TB_HISTORY, null, cv);
		}
		db.close();
	}

	private void show(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private void showDetails() {
		// Kind 21 is shown as a sale priced in 万; any other kind is shown as a monthly rental.
		boolean sale = "21".equals(details.getHousekind());
		show(R.id.tvTitle, details.getHouse());
		show(R.id.tvLableCount, sale ? "总价：" : "租金：");
		show(R.id.tvSum, details.getPrice() + (sale ? "万" : "元/月"));
		// Unit price: a sale price of 300 over 100 square metres gives 300*10000/100 = 30000. A
		// rent of 3000 over 100 gives 30.
		show(R.id.tvPrice, Math.round(Double.parseDouble(details.getPrice()) * (sale ? 10000 : 1)
				/ Double.parseDouble(details.getBuildarea())) + (sale ? "元/平米" : "元/平米/月"));
		show(R.id.tvAcre, details.getBuildarea() + "平米");
		show(R.id.tvHouseType, details.getLayout());
		show(R.id.tvFloor, details.getFloor() + "/" + details.getHouseallfloor() + "层");
		show(R.id.tvHouseKinde, sale ? "出售" : "出租");
		show(R.id.tvDecorationKind, details.getDecorate());
		show(R.id.tvHouseFace, details.getHeading());
		show(R.id.tvDistrictName, details.getDistrictname() + " " + details.getConmmunityname());
		show(R.id.tvEquipment, details.getEquipment());
		show(R.id.tvHouseSup, "付款方式：" + details.getPay());
		show(R.id.tvHouseDesc, details.getMemo());
		show(R.id.tvAgentName, details.getUsername());
		show(R.id.tvAgentPhone, details.getHandset());
		fb.display((ImageView) findViewById(R.id.ivManagerShow), details.getBrokerimg());
		ImageView ivMapShow = (ImageView) findViewById(R.id.ivMapShow);
		if (TextUtils.isEmpty(details.getX())) {
			ivMapShow.setVisibility(View.GONE);
		} else {
			// Converts the stored integers back to degrees, e.g. 11640000 becomes 116.4. The same
			// pair serves as both the centre and the marker of the static image.
			String xy = Integer.parseInt(details.getX()) / 100000.0 + "," + Integer.parseInt(details.getY()) / 100000.0;
			fb.display(ivMapShow, "http://api.map.baidu.com/staticimage?width=600&height=300&center=" + xy + "&markers=" + xy + "&zoom=15");
		}
		// 图片：最多5张，一张一个圆点
		String[] urls = details.getList();
		// Loops over the dot ids rather than the urls, so a sixth or later picture is never added.
		// With three urls, dots 0–2 show and dots 3–4 hide.
		for (int i = 0; i < dotIds.length; i++) {
			findViewById(dotIds[i]).setVisibility(i < urls.length ? View.VISIBLE : View.GONE);
			if (i < urls.length) {
				ImageView iv = new ImageView(this);
				fb.display(iv, urls[i]);
				imageViews.add(iv);
			}
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages are the ImageViews themselves, so the view added in instantiateItem is
				// also the key object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/** JSON 的键即 HouseDetails 的字段名，list 为图片链接数组 */
	static HouseDetails parse(String json) throws Exception {
		// Text that is not a JSON object throws here, and ReqTask treats that as a failed load.
		JSONObject obj = new JSONObject(json);
		HouseDetails d = new HouseDetails();
		// Fills every declared String field of HouseDetails from the key of the same name, leaving
		// absent keys null. Fields of other types are skipped.
		for (Field f : HouseDetails.class.getDeclaredFields()) {
			if (f.getType() == String.class) {
				f.setAccessible(true);
				f.set(d, obj.optString(f.getName(), null));
			}
		}
		JSONArray list = obj.optJSONArray("list");
		// A missing list array gives an empty url array, never null, so showDetails can read its
		// length.
		String[] urls = new String[list == null ? 0 : list.length()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = list.getString(i);
		}
		d.setList(urls);
		return d;
	}

	// 房源数据获取
	class ReqTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return AppUtils.getStringFromUrl(baseUrl + (isFromShake ? "&kind=" + houseType : "&HouseID=" + hid));
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner hides on both success and failure.
			findViewById(R.id.loadProgres).setVisibility(View.GONE);
			try {
				details = parse(result);
			} catch (Exception e) {
				e.printStackTrace();
				findViewById(R.id.exSV).setVisibility(View.GONE);
				findViewById(R.id.layout_list_data_empty).setVisibility(View.VISIBLE);
				return;
			}
			// details is set by this point, which showDetails and saveHistory both rely on.
			showDetails();
			saveHistory();
		}
	}
}
