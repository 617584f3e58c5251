/*
 * Dialog-styled screen built from activity_dialog_layout. onCreate sets the layout, then runs
 * parseIntent, initData and initViews in that order. initViews binds the title, message and two
 * button views and routes both buttons' clicks to onClick.
 */
package wawj.soft.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import wawj.soft.phone.R;

public class DialogActivity extends Activity implements OnClickListener{
	private TextView tvTitle;
	private TextView tvMessage;
	private Button btLeft;
	private Button btRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, or its findViewById lookups return null.
		setContentView(R.layout.activity_dialog_layout);
		parseIntent();
		initData();
		initViews();
	}
	private void parseIntent(){
		
	}
	private void initData(){
		
	}
	private void initViews(){
		tvTitle = (TextView) this.findViewById(R.id.tvDialogTitle);
		tvMessage = (TextView)this.findViewById(R.id.tvDialogMessage);
		// The two buttons are found by their tvDialogButton ids and cast to Button.
		btLeft = (Button)this.findViewById(R.id.tvDialogButton1);
		btRight = (Button) this.findViewById(R.id.tvDialogButton2);
		btLeft.setOnClickListener(this);
		btRight.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
}
