/*
 * Shows one kind of marker on a map. The which extra picks the request, the parsing and the
 * overlay, as well as the title and the popup layout. onCreate reads which, starts the map
 * manager, inflates the matching popup into rlToastBar, then runs ReqTask. When the data arrives,
 * the overlay is added and the map is centred on the mean of its points. The two refresh methods
 * fill the inflated popup and pan to a given point.
 */
package wawj.soft.map;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.District;
import wawj.soft.entitys.NacItem;
import wawj.soft.phone.R;
import wawj.soft.shops.ShopsActivity;
import wawj.soft.utils.AppUtils;
import wawj.soft.utils.Debuger;

/**
 * 地图找房: extra which 5 shows the Nanchang communities, 4 the current city's shops, 1-3 the
 * current city's districts (二手房, 出租房, both). A tapped marker fills the popup bar.
 */
public class FullMapActivity extends MapActivity {
	private String baseUrl = "http://203.0.113.1/chat/PhoneWeb/HouseList.ashx";
	private String shopUrl = "http://203.0.113.1/chat/PhoneWeb/Shops.ashx";
	/**
	 * Indexed by which; index 0 is unused. Entry 5 is shown on its own, and the others follow the
	 * city name, e.g. which 2 in city C gives C followed by the rental-map title.
	 */
	private String[] titles = { "", "二手房地图", "出租房地图", "地图找房", "实体店面", "南昌小区" };

	/** The which extra: 1-3 districts, 4 shops, 5 Nanchang communities. */
	public int fromPage;
	private int which = 3;
	private GlobalAplication app = null;
	private BMapManager mBMapMan = null;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private ViewGroup rlToastBar = null;
	private FinalBitmap fb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_layout);
		parserIntent();
		initData();
		initViews();
		new ReqTask().execute((String) null);
	}

	private void parserIntent() {
		which = getIntent().getIntExtra("which", 3);
		fromPage = which;
	}

	private void initData() {
		app = GlobalAplication.getInstance();
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		mBMapMan.start();
		// Runs before initViews asks the MapView for its controller.
		super.initMapActivity(mBMapMan);
		fb = FinalBitmap.create(this);
		fb.configLoadingImage(R.drawable.img_loagging);
		fb.configLoadfailImage(R.drawable.item_thumb_default);
	}

	private void initViews() {
		findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tvCenterTitle)).setText(which == 5 ? titles[5] : app.getCurSelCity() + titles[which]);
		mMapView = (MapView) findViewById(R.id.mapView);
		mMapController = mMapView.getController();
		mMapController.setZoom(12);
		mMapView.displayZoomControls(true);
		rlToastBar = (ViewGroup) findViewById(R.id.rlToastBar);
		// Shop mode inflates the shop popup and every other mode the house popup, so each refresh
		// method finds only its own views.
		LayoutInflater.from(this).inflate(which == 4 ? R.layout.map_s_toast_layout : R.layout.map_toast_layout, rlToastBar);
	}

	/** Fills the popup of a community or district, shows it and centres the map on its point. */
	public void refreshPopView(int i, String imgUrl, String title, String msg, String price, GeoPoint point) {
		((TextView) findViewById(R.id.tvMapTitle)).setText(title);
		((TextView) findViewById(R.id.tvMapMessage)).setText(msg);
		((TextView) findViewById(R.id.tvMapPrice)).setText(price);
		ImageView iv = (ImageView) findViewById(R.id.ivHouseShow);
		// Communities have no picture.
		iv.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(imgUrl)) {
			fb.display(iv, imgUrl);
		}
		rlToastBar.setVisibility(View.VISIBLE);
		// Pans smoothly to the point rather than jumping.
		mMapController.animateTo(point);
	}

	/** Fills the popup of a shop, shows it and centres the map on its point. */
	public void refreshPopShopView(int i, String name, String contact, String addrs, String line, GeoPoint point) {
		((TextView) findViewById(R.id.tvShopName)).setText(name);
		((TextView) findViewById(R.id.tvShopContact)).setText("电话：" + contact);
		((TextView) findViewById(R.id.tvShopAdrrs)).setText("地址：" + addrs);
		((TextView) findViewById(R.id.tvShopLine)).setText("乘车路线：" + line);
		rlToastBar.setVisibility(View.VISIBLE);
		mMapController.animateTo(point);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Destroyed once and then nulled, so the pause and resume hooks skip the manager
		// afterwards.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}

	/** Loads the markers of which and puts them on the map, centred on their middle. */
	class ReqTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String cid = app.getCurSelCityId();
			// Which 5 needs no city, 4 asks the shop service for the city, and 1, 2 and 3 all send
			// the same district query.
			String url = which == 5 ? baseUrl + "?atype=5" : which == 4 ? shopUrl + "?cid=" + cid : baseUrl + "?atype=6&cid=" + cid;
			Debuger.log_d("url", url);
			return AppUtils.getStringFromUrl(url);
		}

		@Override
		protected void onPostExecute(String result) {
			Drawable marker = getResources().getDrawable(R.drawable.map_nor);
			ItemizedOverlay<OverlayItem> overlay;
			if (which == 5) {
				List<NacItem> list = new ArrayList<NacItem>();
				// Community records carry four fields: name, count, longitude, latitude.
				for (String[] f : AppUtils.records(result, 4)) {
					NacItem item = new NacItem();
					item.setName(f[0]);
					item.setCount(f[1]);
					item.setLon(f[2]);
					item.setLat(f[3]);
					list.add(item);
				}
				// Communities and districts both go to OverItemT; the trailing true is passed only
				// for communities.
				overlay = new OverItemT(marker, FullMapActivity.this, list, true);
			} else if (which == 4) {
				// Shop records go through ShopsActivity's shared parser, so both screens read the
				// same field order.
				overlay = new ShopsOverlay(marker, ShopsActivity.parseShops(result), FullMapActivity.this);
			} else {
				List<District> list = new ArrayList<District>();
				for (String[] f : AppUtils.records(result, 9)) {
					// Fields 2, 4, 7 and 8 are parsed as integers; 7 and 8 are the coordinates.
					District d = new District(f[0], f[1], Integer.parseInt(f[2]), f[3], Integer.parseInt(f[4]), f[5]);
					d.setImgUrl(f[6]);
					d.setX(Integer.parseInt(f[7]));
					d.setY(Integer.parseInt(f[8]));
					list.add(d);
				}
				overlay = new OverItemT(marker, FullMapActivity.this, list);
			}
			mMapView.getOverlays().add(overlay);
			// Sums in long so many E6 coordinates cannot overflow int. For example, latitudes
			// 39900000 and 40100000 average to 40000000.
			long lat = 0, lon = 0;
			int n = overlay.size();
			for (int i = 0; i < n; i++) {
				lat += overlay.getItem(i).getPoint().getLatitudeE6();
				lon += overlay.getItem(i).getPoint().getLongitudeE6();
			}
			// With no items the map keeps its default centre, and this check also avoids dividing
			// by zero.
			if (n > 0) {
				mMapController.setCenter(new GeoPoint((int) (lat / n), (int) (lon / n)));
			}
		}
	}
}
