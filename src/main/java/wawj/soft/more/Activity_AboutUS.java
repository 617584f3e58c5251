/*
 * Shows the installed package's versionName on the about page.
 */
package wawj.soft.more;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import wawj.soft.activity.BaseActivity;
import wawj.soft.phone.R;

/**
 * 关于我们
 */
public class Activity_AboutUS extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_more_aboutus);
		setTitle("关于我们");
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		try {
			// Reads this app's own package, so the not-found branch only logs and leaves the
			// version text as laid out.
			String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tvVersion)).setText("版本号：" + name);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
