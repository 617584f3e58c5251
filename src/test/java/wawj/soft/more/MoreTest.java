/*
 * Exercises the More menu and the screens it leads to: city switching, locating, feedback, about
 * and the version update. The menu rows are reached by index in the person_center list: 0 switch
 * city, 1 feedback, 2 about, 3 update, 4 locate, 5 shops, 6 shake. They are driven with raw touch
 * events because the rows react to ACTION_DOWN and ACTION_UP rather than to clicks. Location
 * results come from LocationClient.setFix, and city changes are read back from GlobalAplication
 * and the ACTION_CHANGE_CITY broadcast. Backend.data is shared by all tests, so a test that edits
 * it must restore it.
 */
package wawj.soft.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.More;
import stub.Start;
import wawj.soft.activity.ShakeActivity;
import wawj.soft.app.GlobalAplication;
import wawj.soft.house.Activity_NancList;
import wawj.soft.phone.Activity_Main;
import wawj.soft.phone.R;
import wawj.soft.shops.ShopsActivity;
import wawj.soft.utils.AppUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Set by more() and read by the assertions; the switch-city test sets it itself.
	 */
	GlobalAplication app;

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	/**
	 * Clears the location fix so that a fix set by one test is not delivered in the next.
	 */
	@After
	public void noFix() {
		LocationClient.setFix(null);
	}

	Activity_More more() {
		app = GlobalAplication.getInstance();
		Activity_More more = Robolectric.buildActivity(Activity_More.class).setup().get();
		// Runs the work posted during setup before any row is read.
		ShadowLooper.idleMainLooper();
		return more;
	}

	/**
	 * The index counts visible children of the list.
	 */
	static View row(Activity act, int i) {
		return ((ListView) act.findViewById(R.id.person_center)).getChildAt(i);
	}

	static void touch(View v, int action) {
		// Only the action varies; the times and coordinates are all 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId();
	}

	static String title(Activity act) {
		return ((TextView) act.findViewById(R.id.tvCenterTitle)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns. Each call therefore sees only
	 * activities started since the previous call, and null when none was started.
	 */
	static String target(Activity act) {
		Intent next = shadowOf(act).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * The fixed coordinates are what app.getLatitude() later returns; the city and address decide
	 * how the fix is handled.
	 */
	static void fix(String city, String addr) {
		BDLocation loc = new BDLocation();
		loc.setCity(city);
		loc.setAddrStr(addr);
		loc.setLatitude(31.23);
		loc.setLongitude(121.47);
		LocationClient.setFix(loc);
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The last ACTION_CHANGE_CITY broadcast. */
	static Intent cityBroadcast(Activity act) {
		List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("ACTION_CHANGE_CITY".equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	@Test
	public void eachRowSwapsItsIconAndOpensItsTarget() {
		Activity_More more = more();
		assertEquals("更多", title(more));
		int[] up = { R.drawable.more_one, R.drawable.more_two, R.drawable.more_three };
		int[] down = { R.drawable.more_first, R.drawable.more_second, R.drawable.more_third };
		Class<?>[] targets = { Activity_SwitchCity.class, Activity_FeedBack.class, Activity_AboutUS.class };
		for (int i = 0; i < 3; i++) {
			View row = row(more, i);
			assertEquals(up[i], icon(row));
			// After ACTION_DOWN only the pressed icon shows and nothing has started. The target
			// opens on ACTION_UP, which also restores the normal icon.
			touch(row, MotionEvent.ACTION_DOWN);
			assertEquals(down[i], icon(row));
			assertNull(target(more));
			touch(row, MotionEvent.ACTION_UP);
			assertEquals(up[i], icon(row));
			assertEquals(targets[i].getName(), target(more));
		}
		touch(row(more, 5), MotionEvent.ACTION_UP);
		assertEquals(ShopsActivity.class.getName(), target(more));
		touch(row(more, 6), MotionEvent.ACTION_UP);
		assertEquals(ShakeActivity.class.getName(), target(more));
		// 检查更新 without a network: only the toast
		shadowOf((ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		touch(row(more, 3), MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.more_fourth, icon(row(more, 3)));
		touch(row(more, 3), MotionEvent.ACTION_UP);
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locateInASupportedCitySetsItAndBroadcasts() {
		// Main is built first so it is alive to receive the city broadcast and retitle itself.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		Activity_More more = more();
		fix("上海市", "上海市黄浦区南京东路1号");
		touch(row(more, 4), MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper();
		// The fix says '上海市' but the stored city is '上海', the short form that isCitySupport
		// accepts; '北京市' returns -1 below.
		assertEquals("上海", app.getLocCity());
		assertEquals("上海", app.getCurSelCity());
		assertEquals("2", app.getCurSelCityId());
		assertEquals(2, app.getCurCity().getCid());
		// The x value comes from the city data, not from the fix's longitude: 121.47 times 100000
		// would be 12147000.
		assertEquals("12147370", app.getCurCity().getX());
		assertTrue(app.isLocCitySupport());
		assertEquals(31.23, app.getLatitude(), 0);
		assertEquals("上海", cityBroadcast(more).getStringExtra("city"));
		assertTrue(more.isFinishing());
		assertEquals("上海", title(main));
	}

	@Test
	public void locateElsewhereOffersBeijingOrTheSwitch() throws Exception {
		Activity_More more = more();
		// a fix without an address is ignored: the client waits until 取消 stops it
		fix("广州市", "");
		touch(row(more, 4), MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper();
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("开始定位...", shadowOf(wait).getMessage().toString());
		assertNull(app.getLocCity());
		// client is private and may be replaced on each locate, so it is read by reflection and
		// read again after each later touch.
		Field f = Activity_More.class.getDeclaredField("client");
		f.setAccessible(true);
		LocationClient client = (LocationClient) f.get(more);
		assertTrue(client.isStarted());
		// The dialog's positive button is the cancel, so pressing it must stop the client.
		click(wait, DialogInterface.BUTTON_POSITIVE);
		assertFalse(client.isStarted());
		// back closes the dialog and stops the client too
		touch(row(more, 4), MotionEvent.ACTION_UP);
		client = (LocationClient) f.get(more);
		assertTrue(client.isStarted());
		// Back is sent to the dialog itself.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		ShadowLooper.idleMainLooper();
		assertFalse(client.isStarted());
		// 广州 is not in the file: 切换 opens the switch screen, 是 takes 北京
		fix("广州市", "广州市天河区");
		touch(row(more, 4), MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("定位城市暂不支持", shadowOf(ask).getTitle().toString());
		assertEquals("广州", app.getLocCity());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity_SwitchCity.class.getName(), target(more));
		// Selecting Shanghai first shows that the Beijing choice overrides the current selection
		// rather than keeping it.
		app.setCurSelCity("上海");
		touch(row(more, 4), MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper();
		// Choosing Beijing overwrites both the located and the selected city, keeps the support
		// flag false and finishes the menu.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("北京", app.getLocCity());
		assertEquals("北京", app.getCurSelCity());
		assertEquals("1", app.getCurSelCityId());
		assertEquals("北京", app.getCurCity().getName());
		assertFalse(app.isLocCitySupport());
		Intent sent = cityBroadcast(more);
		// The unsupported city travels under the 'cityUnSuppoet' key, and the 'city' extra is
		// absent.
		assertEquals("广州", sent.getStringExtra("cityUnSuppoet"));
		assertNull(sent.getStringExtra("city"));
		assertTrue(more.isFinishing());
	}

	@Test
	public void isCitySupportCodes() {
		Context ctx = GlobalAplication.getInstance();
		assertEquals(1, AppUtils.isCitySupport(ctx, "北京"));
		assertEquals(9, AppUtils.isCitySupport(ctx, "成都"));
		assertEquals(-1, AppUtils.isCitySupport(ctx, "北京市"));
		assertEquals(-1, AppUtils.isCitySupport(ctx, "南昌"));
		assertEquals(-3, AppUtils.isCitySupport(ctx, ""));
		assertEquals(-3, AppUtils.isCitySupport(ctx, null));
	}

	/**
	 * Concatenates the names of the rows whose tick image is visible, so '北京' alone means no other
	 * row is ticked.
	 */
	static String ticked(ListView lv) {
		String s = "";
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getChildAt(i).findViewById(R.id.iv_image).getVisibility() == View.VISIBLE) {
				s += ((TextView) lv.getChildAt(i).findViewById(R.id.tv_name)).getText();
			}
		}
		return s;
	}

	@Test
	public void switchCityTicksItAndReturnsToMainOnIt() {
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		app = GlobalAplication.getInstance();
		Activity_SwitchCity sw = Robolectric.buildActivity(Activity_SwitchCity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("切换城市", title(sw));
		ListView lv = (ListView) sw.findViewById(R.id.person_center);
		// Ten cities, with Nanchang last at position 9.
		assertEquals(10, lv.getChildCount());
		assertEquals("南昌", lv.getItemAtPosition(9));
		assertEquals("北京", ticked(lv));
		// 南昌 opens its own list and this screen stays
		lv.performItemClick(lv.getChildAt(9), 9, 9);
		assertEquals(Activity_NancList.class.getName(), target(sw));
		assertFalse(sw.isFinishing());
		// Picking Shanghai updates the app and ticks the row. It also broadcasts the city,
		// retitles the live main screen, starts main with an intent that shows the city too, and
		// finishes.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("上海", ticked(lv));
		assertEquals("上海", app.getCurSelCity());
		assertEquals("2", app.getCurSelCityId());
		assertEquals("sh", app.getCurCity().getSpell());
		assertEquals("上海", cityBroadcast(sw).getStringExtra("city"));
		assertEquals("上海", title(main));
		Intent next = shadowOf(sw).getNextStartedActivity();
		assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
		assertEquals("上海", title(Robolectric.buildActivity(Activity_Main.class, next).setup().get()));
		assertTrue(sw.isFinishing());
		// back: result 901
		sw = Robolectric.buildActivity(Activity_SwitchCity.class).setup().get();
		// A fresh switch screen ticks the city kept in the app rather than a default.
		assertEquals("上海", ticked((ListView) sw.findViewById(R.id.person_center)));
		sw.findViewById(R.id.btBack).performClick();
		assertEquals(901, shadowOf(sw).getResultCode());
		assertTrue(sw.isFinishing());
	}

	@Test
	public void feedbackAsksForTextThenSendsIt() throws Exception {
		Activity_FeedBack fb = Robolectric.buildActivity(Activity_FeedBack.class).setup().get();
		assertEquals("意见反馈", title(fb));
		// More.feedback is the list the backend appends to, and comparing sizes works whatever
		// earlier tests stored.
		int sent = More.feedback.size();
		fb.findViewById(R.id.btCommit).performClick();
		Start.settle();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, More.feedback.size());
		// Set before submitting so the stored entry's second field can be matched against it.
		GlobalAplication.getInstance().setImei("860000000000001");
		((EditText) fb.findViewById(R.id.et_feedback)).setText("希望多些学区房 & 地铁房");
		// The '&' must reach the backend intact, because entry [0] is compared with the exact
		// text.
		fb.findViewById(R.id.btCommit).performClick();
		Start.settle();
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, More.feedback.size());
		assertEquals("希望多些学区房 & 地铁房", More.feedback.get(sent)[0]);
		assertEquals("860000000000001", More.feedback.get(sent)[1]);
		// blanks only: the backend stores nothing and says so
		((EditText) fb.findViewById(R.id.et_feedback)).setText("  ");
		fb.findViewById(R.id.btCommit).performClick();
		Start.settle();
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, More.feedback.size());
	}

	@Test
	public void aboutShowsTheVersionName() {
		Activity_AboutUS about = Robolectric.buildActivity(Activity_AboutUS.class).setup().get();
		assertEquals("关于我们", title(about));
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
	}

	@Test
	public void updateToANewerVersionDownloadsAndInstallsIt() throws Exception {
		Activity_More more = more();
		touch(row(more, 3), MotionEvent.ACTION_UP);
		Start.settle();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(offer).getTitle().toString());
		// With the backend's version code at 2 the offer names 1.1. At code 1 the next test gets
		// the latest-version toast instead.
		assertEquals("发现新版本1.1，是否更新？", shadowOf(offer).getMessage().toString());
		click(offer, DialogInterface.BUTTON_POSITIVE);
		Start.settle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// After settling, the download is done: the bar reads 100 and the progress dialog is
		// closed before the installer starts.
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pro_soft_update)).getProgress());
		assertFalse(progress.isShowing());
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The apk is written as wawj_1.1.apk in a directory named wawj and holds 102400 bytes.
		File apk = new File(install.getData().getPath());
		assertEquals("wawj_1.1.apk", apk.getName());
		assertEquals("wawj", apk.getParentFile().getName());
		assertEquals(100 * 1024, apk.length());
	}

	@Test
	public void updateToTheSameVersionSaysLatest() throws Exception {
		// Dropping the code to 1 makes the offered version match the installed one. finally puts 2
		// back because Backend.data is shared.
		Backend.data.getJSONObject("version").put("code", 1);
		try {
			Activity_More more = more();
			touch(row(more, 3), MotionEvent.ACTION_UP);
			Start.settle();
			assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
			// No dialog is shown at all, only the toast.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			Backend.data.getJSONObject("version").put("code", 2);
		}
	}
}
