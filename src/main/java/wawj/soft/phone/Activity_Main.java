/*
 * Home page: eight blocks open the house lists, the map, the tools and the user pages, and the
 * title follows the current city. A receiver registered in onCreate and removed in onDestroy
 * retitles the page when a city-change broadcast arrives, such as the one Activity_HouseList sends
 * after a switch.
 */
package wawj.soft.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import wawj.soft.activity.BaseActivity;
import wawj.soft.app.GlobalAplication;
import wawj.soft.house.Activity_HouseList;
import wawj.soft.map.FullMapActivity;
import wawj.soft.more.Activity_More;
import wawj.soft.tools.Activity_Calculator;
import wawj.soft.usercenter.Activity_MyFavorite;
import wawj.soft.usercenter.Activity_MyHistory;
import wawj.soft.video.VideoActivity;

/**
 * 首页：标题显示当前城市，八个入口
 */
public class Activity_Main extends BaseActivity implements OnClickListener {
	private GlobalAplication app = null;
	private static final int[] blocks = { R.id.main_page_block1, R.id.main_page_block2, R.id.main_page_block3,
			R.id.main_page_block4, R.id.main_page_block5, R.id.main_page_block6, R.id.main_page_block7,
			R.id.main_page_block8 };

	// 城市切换广播
	private BroadcastReceiver cityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the application's current city rather than the broadcast's city extra.
			setTitle(app.getCurSelCity());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		parserIntent();
		initData();
		initViews();
		// Registered after initData, so app is set before any broadcast can reach onReceive.
		registerReceiver(cityReceiver, new IntentFilter("ACTION_CHANGE_CITY"));
	}

	@Override
	public void initData() {
		super.initData();
		app = (GlobalAplication) getApplication();
	}

	@Override
	public void initViews() {
		setTitle(app.getCurSelCity());
		for (int id : blocks) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Blocks 1 and 2 share the list screen and differ only in the selectPage tab: 1 for sale,
		// 2 for rent.
		case R.id.main_page_block1:
			intent.setClass(this, Activity_HouseList.class);
			intent.putExtra("selectPage", 1);
			break;
		case R.id.main_page_block2:
			intent.setClass(this, Activity_HouseList.class);
			intent.putExtra("selectPage", 2);
			break;
		case R.id.main_page_block3:
			intent.setClass(this, FullMapActivity.class);
			// which 3 selects the combined district map.
			intent.putExtra("which", 3);
			break;
		case R.id.main_page_block4:
			intent.setClass(this, Activity_Calculator.class);
			break;
		case R.id.main_page_block5:
			intent.setClass(this, VideoActivity.class);
			break;
		case R.id.main_page_block6:
			intent.setClass(this, Activity_MyFavorite.class);
			break;
		case R.id.main_page_block7:
			intent.setClass(this, Activity_MyHistory.class);
			break;
		// Block 8 and any other id open the More page.
		default:
			intent.setClass(this, Activity_More.class);
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(cityReceiver);
		super.onDestroy();
	}
}
