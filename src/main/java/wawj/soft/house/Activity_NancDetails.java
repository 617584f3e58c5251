/*
 * Shows one second-hand house listing. onCreate reads the house id from the intent, builds the
 * list-service query URL and wires the views, then starts ReqTask to fetch the listing text.
 * ReqTask splits the reply into an image-URL part and a field part. It hands up to five image URLs
 * to FinalBitmap for the ViewPager slides, fills the text views, and stores the title, agent,
 * phone, district and coordinates in fields that the call, SMS and map-click handlers read later.
 * It also builds a static map image URL from the coordinates and starts the task field to download
 * and show that picture, while the page listener keeps the five dot views in step with the current
 * slide.
 */
package wawj.soft.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import wawj.soft.activity.BaseActivity;
import wawj.soft.entitys.HouseDetails;
import wawj.soft.map.SimpleMapActivity;
import wawj.soft.phone.R;
import wawj.soft.utils.AppUtils;
import wawj.soft.utils.Debuger;
import wawj.soft.utils.Files;
import wawj.soft.view.ExScrollView;

/**
 * 南昌二手房详情页面
 * 
 */
public class Activity_NancDetails extends BaseActivity implements View.OnClickListener{

	/**
	 * Set to this activity in initData; the map click listener and FinalBitmap.create use it as
	 * their Context.
	 */
	private Context ctx = null;
	
	//广告图片滚动切换
	private ViewPager viewPager;
	private List<View> dots; 
	private int currentItem  = 0;//广告Page的当前位置
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * viewPager; it ignores the message contents and just moves the pager to currentItem.
	 */
	private Handler handler = new Handler(){//用来切换广告页的Handler
		
		@Override
		public void handleMessage(Message msg) 
		{
			if(viewPager != null){
				viewPager.setCurrentItem(currentItem);
			}
		}
	};
	/**
	 * Five placeholder drawables; the array length fixes the slide count that MyAdapter.getCount
	 * returns and the number of ImageViews built in initViews.
	 */
	private int[] imageResId;
	private List<ImageView> imageViews;
	private String[] imgsURl;//房源图片链接
	private ExScrollView exSV = null;
	
	private RelativeLayout rlManager = null;
	private TextView tvEmpt = null;
	private RelativeLayout llLoading = null;
	
	private ImageButton ibDistrict  = null;
	private ImageButton ibFav = null;
	
	//顶部---标题、总价（元/平）、房型、面积、第几层
	private TextView tvTitle 	= null;
	private TextView tvSum  	= null;
	private TextView tvLableSum = null;
    private LinearLayout llPrice    = null;
	private FrameLayout flPicChange = null;
	
	private TextView tvPrice = null;
	private TextView tvAcre  = null;
	private TextView tvHouseType  = null;
	private TextView tvFloor      = null;
	
	private TextView tvHouseKind  = null; 
	private TextView tvDecorationKind = null;
	private TextView tvHouseFace      = null;
	private TextView tvEquipment      = null;
	private TextView tvDistrictName   = null;
	
	private ImageView ivMapShow = null;
	private boolean loadImgUrlCompleted = false;//跟是否启用那个切换选择器有关，如果没有图片，不启用
	
	private String mapZoom = "15";//地图放大的级别
	
	private TextView tvHouseSup  = null;//补充说明
	private TextView tvHouseDesc = null;//描述
	private TextView tvAgentName = null;//经纪人
	private TextView tvAgentPhone = null;//电话
	private ImageView ivManager	  = null;
	
	private Button btCall = null;
	private Button btSend = null;

	//数据
	private FinalBitmap fb = null;
	private HouseDetails details = null;

	/**
	 * Placeholder bitmap passed to fb.display while each slide image loads.
	 */
	private Bitmap loadingBmp = null;
	private StringBuilder sbUrl = null;
	private String baseUrl    = "http://203.0.113.10/chat/PhoneWeb/HouseList.ashx";
	private String typeParam  = "atype=2";//区别房源的哪个列表，-南昌市二手房-2
	/**
	 * Stays empty when the intent has no hid extra, and then the query ends with an empty HouseID
	 * value.
	 */
	private String hid        = "";//房源ID
	
	/**
	 * These fields are filled by ReqTask.onPostExecute; until then they are empty strings, so the
	 * call and map handlers do nothing and the SMS body has blank agent and phone slots.
	 */
	private String title      = "";
	private String agent      = "";
	private String phone      = "";
	private String dist       = "";//区域
	private String x 		  = "";//经度
	private String y 		  = "";//纬度
	private String cacheDir   = "wawj/picCache";//加载图片后存放到的磁盘的地址
	private String diskCachePath = "";
	/**
	 * Thread count handed to FinalBitmap.create in MyAdapter.initFB.
	 */
	private int threadSize    = 1;//线程数，并行下载图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secondhand_details);
		
		// parserIntent must run before initData, which bakes hid into sbUrl; initViews must run
		// before the task starts, since onPostExecute writes to the views and to fb, which the
		// MyAdapter constructor creates.
		parserIntent();
		initData();
		initViews();
		
		new ReqTask().execute();
	}

	/**检测传递来的数据*/
	@Override
	public void parserIntent() {
		super.parserIntent();
		if (getIntent().hasExtra("hid")) {
			hid = getIntent().getStringExtra("hid");
		}
	}

	/**初始化数据*/
	@Override
	public void initData() {
		super.initData();
		
		ctx = this;
		sbUrl = new StringBuilder();
		sbUrl.append(baseUrl);
		// Example: hid "123" gives baseUrl followed by "?atype=2&HouseID=123".
		sbUrl.append("?"+typeParam);
		sbUrl.append("&HouseID=" + hid);
		
		loadingBmp = BitmapFactory.decodeResource(getResources(),R.drawable.img_loagging);
		
		Debuger.log_d("url", sbUrl.toString());
	}

	/**初始化页面*/
	@Override
	public void initViews() {
		super.initViews();
		
		setTitle("房源详情");
		findViewById(R.id.ibRightBt1).setVisibility(View.GONE);
		findViewById(R.id.ibRightBt2).setVisibility(View.GONE);
		
		exSV = (ExScrollView)findViewById(R.id.exSV);
		rlManager = (RelativeLayout)findViewById(R.id.rlManager);
		tvEmpt = (TextView)findViewById(R.id.layout_list_data_empty);
		
		llLoading = (RelativeLayout)findViewById(R.id.loadProgres);
		
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvLableSum = (TextView)findViewById(R.id.tvLableCount);
		tvSum      = (TextView)findViewById(R.id.tvSum);
		llPrice    = (LinearLayout)findViewById(R.id.llPrice);
		
		tvPrice     = (TextView)findViewById(R.id.tvPrice);
		tvAcre      = (TextView)findViewById(R.id.tvAcre);
		tvHouseType = (TextView)findViewById(R.id.tvHouseType);
		tvFloor     = (TextView)findViewById(R.id.tvFloor);
		
		tvHouseKind   	  = (TextView)findViewById(R.id.tvHouseKinde);
		tvDecorationKind  = (TextView)findViewById(R.id.tvDecorationKind);
		tvHouseFace       = (TextView)findViewById(R.id.tvHouseFace);
		tvDistrictName    = (TextView)findViewById(R.id.tvDistrictName);
		tvEquipment       = (TextView)findViewById(R.id.tvEquipment);
		
		tvAgentName = (TextView)findViewById(R.id.tvAgentName);
		tvAgentPhone = (TextView)findViewById(R.id.tvAgentPhone);
		tvHouseSup  = (TextView)findViewById(R.id.tvHouseSup);
		tvHouseDesc = (TextView)findViewById(R.id.tvHouseDesc);
		ivManager   = (ImageView)findViewById(R.id.ivManagerShow);
		
		btCall = (Button)findViewById(R.id.btCall);
		btSend = (Button)findViewById(R.id.btSend);
		btCall.setOnClickListener(this);
		btSend.setOnClickListener(this);
		
		// Five entries, matching the five dot views and the i<5 cap in onPostExecute; changing one
		// count means changing the others.
		imageResId = new int[]{
				 R.drawable.img_loagging, R.drawable.img_loagging,
				 R.drawable.img_loagging, R.drawable.img_loagging,
				 R.drawable.img_loagging};

		imageViews = new ArrayList<ImageView>();
		// 初始化要展示的5个ImageView
		for (int i = 0; i < imageResId.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imageResId[i]);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageViews.add(imageView);
		}
		
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		dots.add(findViewById(R.id.v_dot3));
		dots.add(findViewById(R.id.v_dot4));
		
		viewPager = (ViewPager) findViewById(R.id.vp);
		
		ivMapShow = (ImageView)findViewById(R.id.ivMapShow);
		
		ivMapShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three values come from the fetched listing, so a tap before the data
				// arrives, or on a listing with blank coordinates, does nothing.
				if (!TextUtils.isEmpty(dist)&&!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)) {
					Intent it = new Intent(ctx, SimpleMapActivity.class);
					it.putExtra("dist", dist);
					it.putExtra("x", x);
					it.putExtra("y", y);
					startActivity(it);
					
				}
				
			}
		});
				
		// Constructing MyAdapter also creates fb, which onPostExecute needs before it can display
		// images.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**点击监听*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btCall:
			if (!TextUtils.isEmpty(phone)) {
				// ACTION_CALL places the call directly instead of opening the dialer.
				Intent itCall = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
				startActivity(itCall);
			}
			break;
		case R.id.btSend:
			Intent itSend = new Intent();
			itSend.setAction(Intent.ACTION_SENDTO);
			// The body is the listing title followed by the agent and phone in brackets.
			String pre = title;
			String tail = "【经纪人："+agent+"，联系方式："+phone+"】";
			itSend.putExtra("sms_body", pre+tail);
			// The smsto: address is empty, so the message has no recipient set.
			itSend.setData(Uri.parse("smsto:"));
			startActivity(itSend);
			break;
		default:
			break;
		}
		
	}

	//房源数据获取
	class ReqTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread and returns the whole reply as one string to onPostExecute,
			// which runs on the main thread.
			return AppUtils.getStringFromUrl(sbUrl.toString());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply skips all parsing, leaving the loading view shown and raising
			// no toast.
			boolean empt = TextUtils.isEmpty(result);
		
			try {
				if (!empt) {
					//分割图片、和其他数据
					String[] line = result.split("==");
					// The reply is expected as comma-separated image URLs, then "==", then the
					// "_-_"-separated fields; split returns at least one element, so any non-empty
					// reply hides the loading view.
					if (line!=null && line.length >0) {
						llLoading.setVisibility(View.GONE);
						
						if (!TextUtils.isEmpty(line[0])) {
							// String.split drops trailing empty pieces, so a part made only of
							// commas gives a zero-length array and takes the else branch that
							// hides the pager.
							imgsURl = line[0].split(",");
							if (imgsURl!=null && imgsURl.length >0){
								for (int i = 0; i < imgsURl.length; i++) {
									// Only the first five URLs are shown, one per prebuilt
									// ImageView; extra URLs are ignored, and with fewer URLs the
									// remaining slides keep the placeholder.
									if (i<5) {
										fb.display(imageViews.get(i), imgsURl[i], loadingBmp);
									}
								}
							}else{
								loadImgUrlCompleted = false;
								if (flPicChange != null) {
									flPicChange.setVisibility(View.GONE);
								}
								viewPager.setVisibility(View.GONE);
							}
						}
							
						// The second part of the response must hold at least 17 fields split by
						// "_-_", read in fixed order from index 0 to 16. A reply without "==" or
						// with fewer fields throws here or further down. The catch below tells
						// the user; the fields set before the throw stay filled and the rest keep
						// their layout text.
						String[] details = line[1].split("_-_");
						tvTitle.setText(details[0]);
						
						title = details[0];
						tvSum.setText(details[1] +"万");
						tvPrice.setText(details[2] +"元/平米");
						tvAcre.setText(details[3]+"平米");
						
						tvHouseKind.setText(details[4]);
						tvFloor.setText(details[5]);
						tvHouseType.setText(details[6]);
						
						tvEquipment.setText(details[7]);
						tvDistrictName.setText(details[8]);
						dist = details[8];
						tvHouseSup.setText(details[9]);
						tvHouseDesc.setText(details[10]);
						tvAgentName.setText(details[11]);
						agent = details[11];
						tvAgentPhone.setText(details[12]);
						
						//如果电话没有区号，加上洪城的区号
						if (details[12].length()<11) {
							phone = "0791"+details[12];
						}else {
							phone = details[12];
						}
						
						// Stored for the map click listener, which passes them on as the x and y
						// extras.
						x = details[13];
						y = details[14];
						
						//加载地图
						int w = AppUtils.getDiaplay(Activity_NancDetails.this)[0];
						int h = AppUtils.getDiaplay(Activity_NancDetails.this)[1];
						// Wide screens get a fixed 600x400 map; others keep the full width and a
						// third of the height, so 720x1280 gives 720x426.
						if(w>1000){
							w = 600;
							h = 400;
						}else{
							h = h/3;
						}
						
						StringBuilder sb = new StringBuilder();
						sb.append("http://api.map.baidu.com/staticimage?");
						sb.append("width="+w);
						sb.append("&height="+h);
						// The same coordinate pair centres the map and places its marker, in the
						// order details[13], details[14].
						sb.append("&center="+details[13]+","+details[14]);
						sb.append("&markers="+details[13]+","+details[14]);
						sb.append("&zoom="+mapZoom);
						String src = sb.toString();
						// task is a single AsyncTask instance, and such an instance can be
						// executed only once, so this line must run at most once per activity.
						task.execute(src);
						
						// These two fields are read after the map request starts, so a reply with
						// only 15 fields still loads the map before the exception.
						tvDecorationKind.setText(details[15]);
						tvHouseFace.setText(details[16]);
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during parsing lands here, including index errors from a short
				// reply; by then the loading view may already be hidden.
				Toast.makeText(Activity_NancDetails.this, "加载数据失败,请稍后再试!", Toast.LENGTH_SHORT).show();
			}
		}

		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
		
	//广告图片轮播适配器
	class MyAdapter extends PagerAdapter{
		String url1 = "http://g.hiphotos.baidu.com/news/pic/item/cc11728b4710b91237bf0bd1c2fdfc03924522a7.jpg";
		String url2 = "http://h.hiphotos.baidu.com/news/pic/item/3bf33a87e950352a5545db275243fbf2b2118bfd.jpg";
		String url3 = "http://g.hiphotos.baidu.com/news/pic/item/5bafa40f4bfbfbed8ad7d25079f0f736afc31f16.jpg";
		String url4 = "http://news.baidu.com/z/resource/r/image/2013-03-08/136df95d25c8e81d2d422481b8a9d2b9.jpg";
		String url5 = "http://news.baidu.com/z/resource/r/image/2013-03-08/9b76fcba914d1aa358963d26249f40b2.jpg";

		/**
		 * Creates the disk cache folder and the FinalBitmap instance shared with the activity; the
		 * constructor calls this, so fb exists as soon as initViews sets the adapter.
		 */
		private void initFB() {
			diskCachePath = Files.createFolder(cacheDir).getAbsolutePath();
			fb = FinalBitmap.create(ctx, diskCachePath, threadSize);
		}

		/**加载中显示的图片*/
		private Bitmap loadingBmp = null;

		String[] urls;
		public MyAdapter(){
			initFB();
			loadingBmp = BitmapFactory.decodeResource(getResources(),R.drawable.img_loagging);
			urls = new String[]{
								 url1,url2,
								 url3,url4,
								 url5
								};
		}
		
		@Override
		public int getCount() {
			// The slide count follows imageResId, which holds five entries here.
			return imageResId.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return view==object;
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override 
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}
		
		@Override
		public void startUpdate(View container) {
		}

		/**
		 * Each position maps to one fixed prebuilt view, so destroyItem must remove it from the
		 * pager before it can be added again.
		 */
		@Override 
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(imageViews.get(position));
			return imageViews.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public void finishUpdate(View container) {
		}

	}
	
	//广告图片滚动切换
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Index of the dot last marked focused; starts at 0, matching the pager's first page.
		 */
		private int oldPosition = 0;
		
		/**
		 * Clears the old dot before marking the new one, so when position equals oldPosition the
		 * dot still ends focused; currentItem is saved for the handler.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	/**
	 * Downloads the static map picture from the URL in params[0]; on an IOException it logs and
	 * returns null, which leaves ivMapShow with no image in onPostExecute.
	 */
	private AsyncTask<String, Integer, Bitmap> task = new AsyncTask<String, Integer, Bitmap>() {

		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(params[0]).openConnection().getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// Closes the stream even when decoding throws.
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}


		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the main thread, so the view can be updated here.
			ivMapShow.setImageBitmap(result);
		}
	};

}
