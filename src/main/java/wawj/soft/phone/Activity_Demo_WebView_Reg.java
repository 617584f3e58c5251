/*
 * Hosts a local registration page in a WebView and gives it a "contact" bridge whose DemoReg
 * method posts a user id and password to the server. The request checks the network and shows a
 * progress dialog. On success it hands the response to the page's results function on the UI
 * thread, then dismisses the dialog. On failure it offers a retry that resends the same
 * parameters.
 */
package wawj.soft.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import wawj.soft.utils.Utils;

public class Activity_Demo_WebView_Reg extends Activity {

	private WebView webView;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_demo_webview_reg);

		mHandler = new Handler();

		webView = (WebView) findViewById(R.id.web_view);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.addJavascriptInterface(new JsInterfaceDemo(), "contact");

		webView.loadUrl("file:///android_asset/DemoReg.html");
	}

	private final class JsInterfaceDemo {
		/**
		 * A fresh client and params replace these on every DemoReg call; HandleData and its
		 * retries read these fields, so a retry sends the values from the latest DemoReg.
		 */
		private FinalHttp finalHttp;
		private AjaxParams ajaxParams;

		public void DemoReg(String uid, String pwd) {

			finalHttp = new FinalHttp();
			ajaxParams = new AjaxParams();

			ajaxParams.put("uid", uid);
			ajaxParams.put("pwd", pwd);

			HandleData();
		}

		private final void HandleData() {

			if (Utils.isNetworkAvailable(Activity_Demo_WebView_Reg.this)) {

				final ProgressDialog progressDialog = new ProgressDialog(
						Activity_Demo_WebView_Reg.this);

				progressDialog.setMessage("正在处理中,请稍等...");

				progressDialog.show();

				// POST: the password goes in the request body, not in the URL.
				finalHttp.post(
						"http://203.0.113.10/Chat/AndroidIphone/DemoReg.ashx",
						ajaxParams, new AjaxCallBack<String>() {

							@Override
							public void onSuccess(final String t) {

								// mHandler was created in onCreate, so this runnable runs on the
								// main thread; the WebView is touched there, and the dialog closes
								// only after the page has been given the result.
								mHandler.post(new Runnable() {

									@Override
									public void run() {

										// pass the response as an escaped JS string literal
										webView.loadUrl("javascript:results("
												+ JSONObject.quote(t) + ")");

										progressDialog.dismiss();
									}
								});
							};

							@Override
							public void onFailure(Throwable t, String strMsg) {

								progressDialog.dismiss();

								AlertDialog alertDialog = new AlertDialog.Builder(
										Activity_Demo_WebView_Reg.this)
										.setMessage("处理失败，是否重试!")
										.setPositiveButton(
												"重试",
												new OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.dismiss();

														// Retry re-enters HandleData, which shows a new
														// dialog and posts the same ajaxParams again.
														HandleData();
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
				// As the list screen does: no network opens the Wi-Fi settings.
				Utils.WifiSettings(Activity_Demo_WebView_Reg.this);
			}
		}
	}
}
