/*
 * Sends typed feedback, together with the device IMEI from the application, to the feedback
 * service as a GET request, then toasts the outcome.
 */
package wawj.soft.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import wawj.soft.activity.BaseActivity;
import wawj.soft.app.GlobalAplication;
import wawj.soft.phone.R;

/**
 * 意见反馈
 */
public class Activity_FeedBack extends BaseActivity {
	private String url = "http://203.0.113.1/chat/PhoneWeb/FeedBack.ashx";
	private EditText etFeedback = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout_feedback);
		setTitle("意见反馈");
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		etFeedback = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btCommit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etFeedback.getText().toString();
				// Empty text is rejected locally; text of only spaces still passes.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(Activity_FeedBack.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
					return;
				}
				AjaxParams params = new AjaxParams();
				params.put("content", content);
				params.put("imei", GlobalAplication.getInstance().getImei());
				// A fresh FinalHttp for each click, with content and imei sent as request
				// parameters.
				new FinalHttp().get(url, params, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						// Only the exact reply 1 counts as success. Any other body gets the same
						// failure toast as a network error.
						if ("1".equals(t)) {
							Toast.makeText(Activity_FeedBack.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Activity_FeedBack.this, "提交失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						// Both failure paths leave the typed text in place, so it can be sent
						// again.
						Toast.makeText(Activity_FeedBack.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
