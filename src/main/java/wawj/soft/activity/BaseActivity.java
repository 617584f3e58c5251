/*
 * Base screen for the app's activities: onCreate locks portrait and removes the window title,
 * setTitle(CharSequence) writes into the layout's own title view, and initViews makes the back
 * button close the screen. Subclasses call super.onCreate before setContentView, then override the
 * IActivityInit hooks and call super.
 */
package wawj.soft.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import wawj.soft.interf.IActivityInit;
import wawj.soft.phone.R;

public class BaseActivity extends Activity implements IActivityInit{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A window feature only takes effect if requested before content is added, so subclasses
		// must call super.onCreate before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);	
	}
	/**
	 * Puts the text in the layout's tvCenterTitle view, since the window title bar was removed;
	 * call only after setContentView.
	 */
	@Override
	public void setTitle (CharSequence title){
	
	((TextView)this.findViewById(R.id.tvCenterTitle)).setText(title);	
	}
	/**
	 * The resource-id form is not redirected and goes to the framework title.
	 */
	@Override
	public void setTitle (int titleId){
		super.setTitle(titleId);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void parserIntent() {
		
	}

	@Override
	public void initViews() {
		// The subclass layout must contain btBack.
		this.findViewById(R.id.btBack).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});
	}	
}
