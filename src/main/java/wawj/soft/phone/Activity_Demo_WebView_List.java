/*
 * Hosts a local HTML list page in a WebView and gives it a JavaScript bridge named "contact".
 * Through the bridge the page shows toasts and alerts, asks for the list and asks for an entry to
 * be deleted. Loading and deleting take the same path: check the network, show a progress dialog
 * and send an HTTP GET. On success the code calls a page function with the response as a quoted
 * string; on failure it offers a retry dialog that repeats the same request. With no network, both
 * paths open the Wi-Fi settings instead.
 */
package wawj.soft.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import wawj.soft.utils.Utils;

public class Activity_Demo_WebView_List extends Activity {

	private WebView webView;
	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread,
	 * where the WebView may be touched.
	 */
	private Handler handler;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_web_view);

		handler = new Handler();

		webView = (WebView) findViewById(R.id.web_view);

		webView.getSettings().setJavaScriptEnabled(true);

		// The bridge is registered before loadUrl so that the page's scripts can reach
		// window.contact as soon as they run.
		webView.addJavascriptInterface(new JsInterface(), "contact");

		webView.loadUrl("file:///android_asset/DemoList.html");
	}

	private final class JsInterface {
		/**
		 * Created lazily by GetData and used by LodData and its retries, so ShouGong relies on
		 * GetData having run first.
		 */
		private FinalHttp finalHttp;
		private FinalHttp delFinalHttp;
		/**
		 * One params object is kept across deletes: DelData(String) puts the new id into it before
		 * each request, and a retry resends whatever it holds.
		 */
		private AjaxParams delAjaxParams;

		public void Toast(String mesg) {

			android.widget.Toast.makeText(Activity_Demo_WebView_List.this, mesg,
					android.widget.Toast.LENGTH_LONG).show();
		}

		public void Alert(String title, String mesg) {

			AlertDialog alertDialog = new AlertDialog.Builder(
					Activity_Demo_WebView_List.this).setTitle(title)
					.setMessage(mesg)
					.setPositiveButton("确定", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					}).create();

			alertDialog.show();
		}

		public void ShouGong() {

			this.LodData();
		}

		public void GetData() {

			if (finalHttp == null) {

				finalHttp = new FinalHttp();
			}

			this.LodData();
		}

		/**
		 * Each call shows its own progress dialog, which the success or failure callback
		 * dismisses, so a retry re-entering here shows a new dialog and sends the same GET.
		 */
		private final void LodData() {

			if (Utils.isNetworkAvailable(Activity_Demo_WebView_List.this)) {

				final ProgressDialog progressDialog = new ProgressDialog(
						Activity_Demo_WebView_List.this);

				progressDialog.setMessage("正在加载中,请稍等!");

				progressDialog.show();

				finalHttp.get(
						"http://203.0.113.10/Chat/AndroidIphone/DemoGetList.ashx",
						new AjaxCallBack<String>() {

							@Override
							public void onSuccess(final String t) {

								progressDialog.dismiss();

								// pass the response as an escaped JS string literal
								webView.loadUrl("javascript:results("
										+ JSONObject.quote(t) + ")");
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {

								progressDialog.dismiss();

								// Retry dismisses the dialog and calls LodData again, with no
								// limit on attempts; cancel only dismisses, and the page gets no
								// results.
								AlertDialog alertDialog = new AlertDialog.Builder(
										Activity_Demo_WebView_List.this)
										.setMessage("加载失败，是否重试！")
										.setPositiveButton(
												"重试",
												new OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.dismiss();

														LodData();
													}
												})
										.setNegativeButton(
												"取消",
												new OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.dismiss();
													}
												}).create();

								alertDialog.show();
							}
						});

			} else {

				Utils.WifiSettings(Activity_Demo_WebView_List.this);
			}
		}

		/**
		 * Entry point from the page; the request itself is in the no-argument overload, so retries
		 * can repeat it without needing the id again.
		 */
		public void DelData(String id) {

			if (delFinalHttp == null) {

				delFinalHttp = new FinalHttp();
				delAjaxParams = new AjaxParams();
			}

			delAjaxParams.put("id", id);

			DelData();
		}

		private final void DelData() {

			if (Utils.isNetworkAvailable(Activity_Demo_WebView_List.this)) {

				final ProgressDialog progressDialog = new ProgressDialog(
						Activity_Demo_WebView_List.this);

				progressDialog.setMessage("正在删除中,请稍等!");

				progressDialog.show();

				delFinalHttp.get(
						"http://203.0.113.10/Chat/AndroidIphone/DemoDelData.ashx",
						delAjaxParams, new AjaxCallBack<String>() {

							@Override
							public void onSuccess(final String t) {

								progressDialog.dismiss();

								Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa:",
										t);

								// The page update goes through handler to the main thread rather
								// than reaching the WebView straight from the callback.
								handler.post(new Runnable() {
									public void run() {
										webView.loadUrl("javascript:delresults("
												+ JSONObject.quote(t) + ")");
									}
								});

							}

							@Override
							public void onFailure(Throwable t, String strMsg) {

								progressDialog.dismiss();

								AlertDialog alertDialog = new AlertDialog.Builder(
										Activity_Demo_WebView_List.this)
										.setMessage("删除失败，是否重试！")
										.setPositiveButton(
												"重试",
												new OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.dismiss();

														// Retry calls the no-argument overload, so the same
														// id is sent again.
														DelData();
													}
												})
										.setNegativeButton(
												"取消",
												new OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.dismiss();
													}
												}).create();

								alertDialog.show();
							}
						});
			} else {

				Utils.WifiSettings(Activity_Demo_WebView_List.this);
			}
		}
	}
}
