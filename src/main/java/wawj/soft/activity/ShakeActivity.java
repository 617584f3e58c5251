/*
 * Shake-to-search screen: an accelerometer reading past a threshold starts a cycle in which the
 * top and bottom panels slide apart and back while a sound plays, and then the house details
 * screen opens. The sensor listener is removed when a shake starts and registered again when the
 * closing animation ends, so one shake gives one cycle; onPause, onResume and onDestroy also
 * toggle it. mode, set by the two option buttons, picks the houseType extra sent on.
 */
package wawj.soft.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;

import wawj.soft.house.Activity_SHDetails;
import wawj.soft.phone.R;

public class ShakeActivity extends BaseActivity implements SensorEventListener,AnimationListener{
	//传感器
	private SensorManager sMan;
	private Sensor sensor;
	//音乐播放器
	private MediaPlayer mPlayer;
	//摇一摇Panel
	private RelativeLayout shake_panel_up;
	private RelativeLayout shake_panel_down;
	private ImageButton btBack;
	private Button btSel1;
	private Button btSel2;
	private ImageButton btShake;
	private LinearLayout shake_result_layout ;
	private ImageView shake_bg;
	private ImageView ivTop;
	private ImageView ivBot;
	private ImageView shake_line_up;
	private ImageView shake_line_down;
	//摇一摇动画
	private Animation topInAnim = null;
	private Animation topOutAnim = null;
	private Animation botInAnim = null;
	private Animation botOutAnim = null;
	private Animation fallAnim = null;
	
	/**
	 * Display height in pixels from initData; the panels travel a quarter of it.
	 */
	private int scr_h;
	private int scr_w;
	/**
	 * Length in milliseconds of each panel animation; a cycle is out then in, about 1260 ms in
	 * all.
	 */
	private int duration = 630;
	// 1: 第一个选项, 2: 第二个选项
	private int mode = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_layout);
		parserIntent();
		initData();
		initViews();
		initSensorManager();
		// initAnim reads scr_h, so it must run after initData.
		initAnim();
		initPlayer();
	}
	@Override
	public void parserIntent(){
		super.parserIntent();
		
	}
	@Override
	public void initData(){
		super.initData();
		// Read once here; initAnim derives every slide distance from it.
		scr_h = getWindowManager().getDefaultDisplay().getHeight();
		scr_w = getWindowManager().getDefaultDisplay().getWidth();
	}
	@Override
	public void initViews(){
		super.initViews();
		setTitle("摇一摇");
		shake_bg = (ImageView)this.findViewById(R.id.shake_iv_hide);
		shake_panel_up = (RelativeLayout)this.findViewById(R.id.shake_frameTop);
		shake_panel_down = (RelativeLayout)this.findViewById(R.id.shake_frameBot);
		shake_line_up = (ImageView)this.findViewById(R.id.shake_line_up);
		shake_line_down = (ImageView)this.findViewById(R.id.shake_line_down);
		shake_line_up.setVisibility(View.INVISIBLE);
		shake_line_down.setVisibility(View.INVISIBLE);
		ivTop = (ImageView)this.findViewById(R.id.shake_ivTop);
		ivBot = (ImageView)this.findViewById(R.id.shake_ivBot);
		btSel1 = (Button)this.findViewById(R.id.btShakeSel1);
		btSel1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Highlights the first option and sets mode 1, which later sends houseType 21.
				btSel1.setBackgroundResource(R.drawable.bg_shakesel_pre); 
				btSel2.setBackgroundResource(R.drawable.bg_shakesel_nor); 
				mode = 1;
			}
		});
		btSel2 = (Button)this.findViewById(R.id.btShakeSel2);
		btSel2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btSel1.setBackgroundResource(R.drawable.bg_shakesel_nor); 
				btSel2.setBackgroundResource(R.drawable.bg_shakesel_pre); 
				mode = 2;
			}
		});
	}
	private void initPlayer(){
		mPlayer = new MediaPlayer();
		AssetManager am = getAssets();
		AssetFileDescriptor fd;
		try {
			// The asset descriptor gives this file's offset and length inside the package, so the
			// player reads only that range; the descriptor is closed once the data source is set.
			fd = am.openFd("shake_sound_male.mp3");
			mPlayer.setDataSource(
					fd.getFileDescriptor(),
					fd.getStartOffset(), 
					fd.getLength());
			fd.close();
			mPlayer.prepare();
		} catch (IOException e) {
			// On failure the player is left unprepared and only the stack trace is printed.
			e.printStackTrace();
		}
	}
	private void initSensorManager(){
		 sMan =(SensorManager)getSystemService(SENSOR_SERVICE);
		 sensor = sMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		 sMan.registerListener(
				 this, 
				 sensor, 
				 SensorManager.SENSOR_DELAY_NORMAL);
	}
	private void initAnim(){
		// offset动画
		// topOut动画
		topOutAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, 
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, -((float) scr_h ) / 4f);
		
		// The top panel moves from 0 to -scr_h/4; on a 1920-pixel-high display that is 480 pixels
		// up, slowing over 630 ms.
		topOutAnim.setDuration(duration);
		topOutAnim.setInterpolator(new DecelerateInterpolator());
		// bottomOut动画
		botOutAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, 
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, ((float) scr_h ) / 4f);
		
		// Mirrors topOut: the bottom panel moves scr_h/4 down.
		botOutAnim.setDuration(duration);
		botOutAnim.setInterpolator(new DecelerateInterpolator());
		
		// topIn 动画
		topInAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, 
				Animation.ABSOLUTE, -((float) scr_h ) / 4f,
				Animation.ABSOLUTE, 0f);
		
		// Reverses topOut, starting at -scr_h/4 and speeding back to rest.
		topInAnim.setDuration(duration);
		topInAnim.setInterpolator(new AccelerateInterpolator());
		
		// bottomIn 动画
		botInAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, 
				Animation.ABSOLUTE, ((float) scr_h ) / 4f,
				Animation.ABSOLUTE, 0f);
		
		botInAnim.setDuration(duration);
		botInAnim.setInterpolator(new AccelerateInterpolator());
		
		// fall动画
		fallAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, 
				Animation.ABSOLUTE, -((float) scr_h ) / 2f,
				Animation.ABSOLUTE, 0f);
		
		fallAnim.setDuration(duration);
		fallAnim.setInterpolator(new AccelerateInterpolator());
		
		// Only the bottom animations have listeners; the top ones share the same duration, so the
		// bottom events mark the end of each phase.
		botInAnim.setAnimationListener(this);
		botOutAnim.setAnimationListener(this);
	}
	//开始摇一摇
	private void startShake(){
		shake_line_up.setVisibility(View.VISIBLE);
		shake_line_down.setVisibility(View.VISIBLE);
		shake_bg.setVisibility(View.VISIBLE);
		mPlayer.start();
		shake_panel_up.startAnimation(topOutAnim);
		shake_panel_down.startAnimation(botOutAnim);
		// Stops readings so a new shake cannot restart the cycle midway; onAnimationEnd registers
		// again.
		sMan.unregisterListener(this);
	}
	//摇一摇结束
	@Override
	public void onAnimationEnd(Animation animation) {
		// botOut ending starts the closing phase; botIn ending completes the cycle.
		if(animation == botOutAnim ){
			shake_panel_up.startAnimation(topInAnim);
			shake_panel_down.startAnimation(botInAnim);
		}else if(animation.equals(botInAnim)){
			// Listening resumes before the details screen is opened.
			sMan.registerListener(
				 this, 
				 sensor, 
				 SensorManager.SENSOR_DELAY_NORMAL);
			shake_line_up.setVisibility(View.INVISIBLE);
			shake_line_down.setVisibility(View.INVISIBLE);
			shake_bg.setVisibility(View.INVISIBLE);
			startShakeEndAction();
		}
	}
	private void startShakeEndAction(){
		Intent it = new Intent(ShakeActivity.this,
				Activity_SHDetails.class);
		it.putExtra("isFromShake", true);
		// A mode other than 1 or 2 sends no houseType extra.
		if(mode == 1){
			it.putExtra("houseType", "21");
		}else if(mode == 2){
			it.putExtra("houseType", "11");
		}
		startActivity(it);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		 float x =   event.values[0];
		 float y =   event.values[1];
		 float z =   event.values[2];
		 
		 // Fires when any single axis reaches 14 m/s²; at rest gravity gives about 9.8 on one
		 // axis, so a sharp jolt is needed.
		 if(Math.abs(x)>=14f ||
				 Math.abs(y)>=14f||
				 Math.abs(z)>=14f){
			 startShake();
		 }
	}
	 @Override
	 protected void onDestroy(){
		 super.onDestroy();
		 if(sMan!=null){
			 sMan.unregisterListener(this);
		 }
		 if(mPlayer!=null){
			 // Frees the player set up in initPlayer.
			 mPlayer.release();
		 }
	 }
	 @Override
	protected void onPause() {
		 super.onPause();
		 // Stops sensor updates while the screen is not in front.
		 if(sMan!=null){
			 sMan.unregisterListener(this);
		 }
	}
	 @Override
	protected void onResume() {
		super.onResume();
		 // Listening resumes when the screen returns to the front.
		 if(sMan!=null){
			sMan.registerListener(
					 this, 
					 sensor, 
					 SensorManager.SENSOR_DELAY_NORMAL);
	}
}
}
