/*
 * Shows the scan result screen from scan_unsupport_layout under a fixed title, with the other
 * hooks deferring to BaseActivity.
 */
package wawj.soft.activity;

import android.os.Bundle;
import android.widget.TextView;

import wawj.soft.phone.R;

public class ScanUnsupportActivity extends BaseActivity{
	private String barcodeMessage = "";
	private TextView tvMessage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parserIntent();
		initData();
		// Set after the parse and data hooks but before initViews, which needs btBack and
		// tvCenterTitle from this layout.
		setContentView(R.layout.scan_unsupport_layout);
		initViews();
	}
	
	 /*
	 * 初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
	}
	/*
	 * 解析传递过来的Intent
	 */
	@Override
	public void parserIntent() {
		super.parserIntent();
		
	}
	/*
	 * 初始化主题的各个组件
	 */
	@Override
	public void initViews() {
		super.initViews();
		setTitle("扫描结果");
	}
	
	
}
