/*
 * Lists the current city's shops and offers a map view of them. ReqTask fetches the shop records
 * for the application's city id and appends them to listShop, which ShopAdapter reads for every
 * row. parseShops is public and static, so FullMapActivity can build its shop markers from the
 * same kind of response.
 */
package wawj.soft.shops;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wawj.soft.activity.BaseActivity;
import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.Shop;
import wawj.soft.map.FullMapActivity;
import wawj.soft.phone.R;
import wawj.soft.utils.AppUtils;

/**
 * 实体店面: the current city's shops; ibRightBt1 shows them on the map.
 */
public class ShopsActivity extends BaseActivity {
	private String shopUrl = "http://203.0.113.1/chat/PhoneWeb/Shops.ashx";
	private GlobalAplication app = null;
	private ListView lvShop = null;
	private List<Shop> listShop = new ArrayList<Shop>();
	private ShopAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entity_shop_listview);
		initData();
		initViews();
		new ReqTask().execute((String) null);
	}

	@Override
	public void initData() {
		app = GlobalAplication.getInstance();
		adapter = new ShopAdapter();
	}

	@Override
	public void initViews() {
		super.initViews();
		setTitle(app.getCurSelCity() + "实体店面");
		lvShop = (ListView) findViewById(R.id.lvShop);
		lvShop.setAdapter(adapter);
		findViewById(R.id.ibRightBt1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopsActivity.this, FullMapActivity.class);
				// which 4 makes FullMapActivity load shops and use the shop popup.
				intent.putExtra("which", 4);
				startActivity(intent);
			}
		});
	}

	/** The shops of a Shops.ashx answer, fields in Shop's constructor order. */
	public static List<Shop> parseShops(String result) {
		List<Shop> list = new ArrayList<Shop>();
		// Builds a new list on each call, so callers can keep or change it without affecting one
		// another.
		for (String[] f : AppUtils.records(result, 8)) {
			list.add(new Shop(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
		}
		return list;
	}

	class ReqTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return AppUtils.getStringFromUrl(shopUrl + "?cid=" + app.getCurSelCityId());
		}

		@Override
		protected void onPostExecute(String result) {
			// Appends rather than replaces; the task runs once per onCreate, so listShop starts
			// empty.
			listShop.addAll(parseShops(result));
			adapter.notifyDataSetChanged();
		}
	}

	class ShopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listShop.size();
		}

		@Override
		public Object getItem(int position) {
			return listShop.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles convertView but, with no holder tagged, repeats the four findViewById
			// lookups for every row.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.entity_shop_default, parent, false);
			}
			// position indexes listShop, and getCount returns its size, so the two stay in step
			// after each notifyDataSetChanged.
			Shop shop = listShop.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(shop.getShopName());
			((TextView) convertView.findViewById(R.id.tv_address)).setText("地址：" + shop.getAddress());
			((TextView) convertView.findViewById(R.id.tv_phone)).setText("电话：" + shop.getPhone());
			((TextView) convertView.findViewById(R.id.tv_method)).setText("乘车路线：" + shop.getLine_memo());
			return convertView;
		}
	}
}
