/*
 * Tests the WebView screens by calling their JavaScript bridge 'contact' by reflection. It then
 * reads the last URL each WebView loaded, where results arrive as javascript: calls carrying JSON.
 * The backend is started for the class and again after every test, since breakNetwork points HTTP
 * at port 1 to make requests fail. Failures are checked through the retry dialogs and the
 * reconnect button, and the retries run after the backend is started again.
 */
package wawj.soft.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.Backend;
import stub.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WebView screens: the Java bridge `contact` driven as the pages' script would call it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@After
	public void restoreProxy() throws Exception {
		Backend.start();
	}

	/** Sends the app's requests to a closed port, so they fail. */
	static void breakNetwork() {
		System.setProperty("http.proxyPort", "1");
	}

	static ShadowWebView web(Activity act) {
		return shadowOf((WebView) act.findViewById(R.id.web_view));
	}

	static void call(Activity act, String method, String... args) throws Exception {
		// Every argument is passed as a String. The bridge method is therefore looked up by name
		// with that many String parameters, and a method with other parameter types would not be
		// found.
		Object bridge = web(act).getJavascriptInterface("contact");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
	}

	static String last(Activity act) {
		return web(act).getLastLoadedUrl();
	}

	static void tap(int which) throws Exception {
		// Presses a button on the newest alert and settles, so the retry or cancel has finished
		// when this returns.
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(which).performClick();
		Start.settle();
	}

	@Test
	public void webViewShowsContactsOnceLoaded() throws Exception {
		Activity_WebView act = Robolectric.buildActivity(Activity_WebView.class).setup().get();
		Start.settle();
		assertEquals("file:///android_asset/Demo.html", last(act));
		assertEquals(View.VISIBLE, act.findViewById(R.id.loadProgres).getVisibility());
		// onPageFinished is called directly with the loaded URL, and the progress view stays
		// visible until this callback runs.
		web(act).getWebViewClient().onPageFinished((WebView) act.findViewById(R.id.web_view), last(act));
		assertEquals(View.GONE, act.findViewById(R.id.loadProgres).getVisibility());
		call(act, "showcontacts");
		// The contacts arrive as a JSON array inside javascript:show(...).
		assertTrue(last(act), last(act).startsWith("javascript:show(\"[{") && last(act).contains("13800000002"));
		call(act, "test", "13800000002");
		assertEquals("13800000002", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webViewFailureShowsReconnectWhoseTapRetries() throws Exception {
		// The network is broken before setup, so the first load fails and DemoCss.html is shown
		// with the reconnect bar.
		breakNetwork();
		Activity_WebView act = Robolectric.buildActivity(Activity_WebView.class).setup().get();
		Start.settle();
		View button = act.findViewById(R.id.btn_loading);
		assertEquals(View.VISIBLE, ((View) button.getParent()).getVisibility());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.loadProgres).getVisibility());
		assertEquals("file:///android_asset/DemoCss.html", last(act));
		// The backend is started again before the tap so the retry can succeed.
		Backend.start();
		button.performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.loadProgres).getVisibility());
		assertEquals(View.INVISIBLE, ((View) button.getParent()).getVisibility());
		Start.settle();
		assertEquals("file:///android_asset/Demo.html", last(act));
	}

	@Test
	public void listGetsDeletesReloadsToastsAndAlerts() throws Exception {
		Activity_Demo_WebView_List act = Robolectric.buildActivity(Activity_Demo_WebView_List.class).setup().get();
		assertEquals("file:///android_asset/DemoList.html", last(act));
		call(act, "GetData");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Start.settle();
		assertFalse(progress.isShowing());
		// The list arrives as JSON inside a JavaScript string literal, hence the backslash-escaped
		// quotes.
		assertTrue(last(act), last(act).startsWith("javascript:results(\"[{") && last(act).contains("13800000004"));
		call(act, "DelData", "4");
		Start.settle();
		// Deleting id 4 gives result 1. After ShouGong reloads the list without it, a second
		// delete of 4 gives result 0.
		assertEquals("javascript:delresults(\"{\\\"result\\\":\\\"1\\\"}\")", last(act));
		call(act, "ShouGong");
		Start.settle();
		assertTrue(last(act).contains("13800000003") && !last(act).contains("13800000004"));
		call(act, "DelData", "4");
		Start.settle();
		assertEquals("javascript:delresults(\"{\\\"result\\\":\\\"0\\\"}\")", last(act));
		call(act, "Toast", "删除成功");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Alert takes the title first and the message second.
		call(act, "Alert", "提示", "删除失败");
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除失败", shadowOf(alert).getMessage().toString());
		assertEquals("提示", shadowOf(alert).getTitle().toString());
	}

	@Test
	public void listFailureOffersRetryAndCancel() throws Exception {
		Activity_Demo_WebView_List act = Robolectric.buildActivity(Activity_Demo_WebView_List.class).setup().get();
		// The network is broken after setup, so only the bridge's request fails, not the page
		// load.
		breakNetwork();
		call(act, "GetData");
		Start.settle();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("加载失败，是否重试！", shadowOf(alert).getMessage().toString());
		assertEquals("取消", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		Backend.start();
		// Retry sends GetData again, and the list arrives now that the backend is back.
		tap(DialogInterface.BUTTON_POSITIVE);
		assertTrue(last(act).startsWith("javascript:results("));
		breakNetwork();
		call(act, "DelData", "2");
		Start.settle();
		assertEquals("删除失败，是否重试！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Cancel closes the failure alert and leaves the earlier list in place.
		tap(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(last(act).startsWith("javascript:results("));
	}

	@Test
	public void regRegistersOnceAndRefusesTakenOrEmptyUid() throws Exception {
		Activity_Demo_WebView_Reg act = Robolectric.buildActivity(Activity_Demo_WebView_Reg.class).setup().get();
		assertEquals("file:///android_asset/DemoReg.html", last(act));
		final List<String> asked = new ArrayList<String>();
		// HttpURLConnection asks the default ResponseCache before connecting, so this records each
		// request's method and URI. Returning null lets the request go on to the backend.
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				asked.add(method + " " + uri);
				return null;
			}

			public CacheRequest put(URI uri, URLConnection conn) {
				return null;
			}
		});
		try {
			call(act, "DemoReg", "新用户", "pw1");
			Start.settle();
		} finally {
			// Reset in finally so the recorder does not outlive this call.
			ResponseCache.setDefault(null);
		}
		// the password goes in the body, not in the URL
		assertEquals("[POST http://203.0.113.10/Chat/AndroidIphone/DemoReg.ashx]", asked.toString());
		// A new uid gets result 1, and the progress dialog is closed afterwards.
		assertTrue(last(act), last(act).startsWith("javascript:results(\"{") && last(act).contains("\\\"result\\\":\\\"1\\\""));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Registering the same uid again, 'admin', or a blank uid each gives result 0 with a
		// reason in the message.
		call(act, "DemoReg", "新用户", "pw2");
		Start.settle();
		assertTrue(last(act), last(act).contains("\\\"result\\\":\\\"0\\\"") && last(act).contains("已被注册"));
		call(act, "DemoReg", "admin", "x");
		Start.settle();
		assertTrue(last(act), last(act).contains("已被注册"));
		call(act, "DemoReg", " ", "x");
		Start.settle();
		assertTrue(last(act), last(act).contains("\\\"result\\\":\\\"0\\\"") && last(act).contains("用户名不能为空"));
	}

	@Test
	public void regFailureOffersRetry() throws Exception {
		Activity_Demo_WebView_Reg act = Robolectric.buildActivity(Activity_Demo_WebView_Reg.class).setup().get();
		breakNetwork();
		call(act, "DemoReg", "retry_user", "pw");
		Start.settle();
		assertEquals("处理失败，是否重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No progress dialog may still be showing once the failure alert is up.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
		Backend.start();
		tap(DialogInterface.BUTTON_POSITIVE);
		// The retry repeats the same uid, so the response names retry_user.
		assertTrue(last(act), last(act).contains("retry_user"));
	}
}
