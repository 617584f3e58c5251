/*
 * Shows the video layout with a fixed title and a back button that closes the screen, while the
 * data and intent hooks just defer to the base class.
 */
package wawj.soft.video;

import android.os.Bundle;
import android.view.View;

import wawj.soft.activity.BaseActivity;
import wawj.soft.phone.R;

public class VideoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_layout_activity);
		setTitle("暂无视频");
		// Runs after setContentView because finding btBack needs the layout to be inflated first.
		initViews();
	}

	@Override
	public void initData() {
		super.initData();
		
	}
	@Override
	public void parserIntent() {
		super.parserIntent();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		this.findViewById(R.id.btBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ends this activity, so the previous screen in the task shows again.
				finish();
				
			}
		});
		
	}

}
