/*
 * Shows a placeholder page and a loading stub while it fetches list data. On success it binds the
 * data to a "contact" bridge and loads the real page, which pulls the data through showcontacts.
 * When that page finishes loading, DelView hides the loading and reconnect stubs. On failure a
 * reconnect stub with a retry button appears instead.
 */
package wawj.soft.phone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class Activity_WebView extends Activity {

	private WebView webView;
	private ViewStub loading;
	private ViewStub reconnect;

	private FinalHttp finHttp;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_web_view);

		webView = (WebView) findViewById(R.id.web_view);

		webView.loadUrl("file:///android_asset/DemoCss.html");

		finHttp = new FinalHttp();
		loading = (ViewStub) findViewById(R.id.viewstub_progressbar);
		loading.setVisibility(View.VISIBLE);
		LodData();
	}

	private final void LodData() {

		finHttp.get("http://203.0.113.10/Chat/AndroidIphone/DemoGetList.ashx",
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String data) {
						// JavaScript and the bridge are set up only after the fetch, so the bridge
						// object already holds the data when Demo.html loads and calls into it.
						webView = (WebView) findViewById(R.id.web_view);

						webView.getSettings().setJavaScriptEnabled(true);

						webView.addJavascriptInterface(new JSObject(data),
								"contact");

						webView.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView view, String url) {

								DelView();
							}
						});

						webView.loadUrl("file:///android_asset/Demo.html");
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {

						loading.setVisibility(View.INVISIBLE);

						// The reconnect stub is inflated and its button wired only once; later
						// failures just make it visible again.
						if (reconnect == null) {

							reconnect = (ViewStub) findViewById(R.id.viewstub_loading);
							reconnect.inflate();

							Button button = (Button) findViewById(R.id.btn_loading);
							button.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {

									// Retry swaps the reconnect view for the loading one before
									// fetching again.
									loading.setVisibility(View.VISIBLE);
									reconnect.setVisibility(View.INVISIBLE);

									LodData();
								}
							});
						}

						reconnect.setVisibility(View.VISIBLE);
					}
				});
	}

	private final void DelView() {

		loading.setVisibility(View.GONE);
		loading = null;
		
		if (reconnect != null) {

			reconnect.setVisibility(View.GONE);
			reconnect = null;
		}
	}

	private final class JSObject {
		private String data;

		/**
		 * Holds the fetched response so the page can ask for it once it has loaded, instead of
		 * having it pushed in.
		 */
		public JSObject(String data) {
			this.data = data;
		}

		public void showcontacts() {

			// pass the data as an escaped JS string literal
			webView.loadUrl("javascript:show(" + JSONObject.quote(data) + ")");
		}

		public void test(String message) {

			Toast.makeText(Activity_WebView.this, message,
					Toast.LENGTH_LONG).show();
		}
	}
}
