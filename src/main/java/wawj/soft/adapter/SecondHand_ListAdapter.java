/*
 * Binds House records to rows of secondhand_list_item, each showing text fields, a price, a
 * distance label and a thumbnail. GlobalAplication.getInstance() must already be set when the
 * adapter is built, because getView reads the app's location state for every row. initFB makes the
 * FinalBitmap with a cache folder from Files.createFolder and threadSize as its last argument, and
 * uses one default drawable for both loading and failure. getView reuses rows through a
 * ViewHolder, so each branch sets every text and visibility it touches, and images are requested
 * at maxW by maxH.
 */
package wawj.soft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.House;
import wawj.soft.phone.R;
import wawj.soft.utils.Debuger;
import wawj.soft.utils.Files;

public class SecondHand_ListAdapter extends BaseAdapter {

	private SoftReference<Context> ctf=null;
	private List<House> list=null;
	private LayoutInflater inflater=null;
	private FinalBitmap fb;
	private String cacheDir="wawj/picCache";
	private GlobalAplication app;
	private String diskCachePath="";
	/**
	 * Passed as the last argument to FinalBitmap.create on the branch that uses the cache folder
	 * path.
	 */
	private int threadSize=1;
	public SecondHand_ListAdapter(Context ctx,List<House> list) {
		this.list=list;
		this.ctf=new SoftReference<Context>(ctx);
		this.app=GlobalAplication.getInstance();
		this.inflater=(LayoutInflater) ctf.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initFB();
	}
	private void initFB() {
		diskCachePath=Files.createFolder(cacheDir).getAbsolutePath();
		if(diskCachePath!=null){
			 Debuger.log_e("path", diskCachePath);
			fb=FinalBitmap.create(ctf.get(), diskCachePath,threadSize);			
		}else{
			fb=FinalBitmap.create(ctf.get());
			 Debuger.log_e("path", diskCachePath);
		}
		fb.configLoadingImage(
		        R.drawable.item_thumb_default
		);
		fb.configLoadfailImage(
		        R.drawable.item_thumb_default
		); 
		
	}
	/**
	 * Target size given to fb.display for each thumbnail, 120 by 89 pixels.
	 */
	private int maxW=120;
	private int maxH=89;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.secondhand_list_item, null);
			holder=new ViewHolder();
			holder.ivShow=(ImageView) convertView.findViewById(R.id.ivHouseShow);
			holder.ivMapPin=(ImageView) convertView.findViewById(R.id.ivMappin);
			holder.tvTitle=(TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvHourseType=(TextView) convertView.findViewById(R.id.tvUnit);
			holder.tvHourseSize=(TextView) convertView.findViewById(R.id.tvHourseSize);
			holder.tvDistance=(TextView) convertView.findViewById(R.id.tvDist);
			holder.tvHourseName=(TextView) convertView.findViewById(R.id.tvHourseName);
			holder.tvHoursePlice=(TextView) convertView.findViewById(R.id.tvHoursePrice);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		House house=list.get(position);
		holder.tvTitle.setText(house.getHouseMsg());
		holder.tvHourseType.setText(house.getHouseType());
		holder.tvHourseSize.setText(house.getHouseSize());
		// The distance text is filled for every row, but the branch below decides whether it is
		// visible.
		holder.tvDistance.setText(house.getDistance());
		holder.tvHourseName.setText(house.getHouseName());
		
		// Only kinds "21" and "11" show the price, with 万 or 元/月 appended. Any other kind clears
		// the text the reused row held. getHousekind must not be null.
		if(house.getHousekind().equals("21")){
			holder.tvHoursePlice.setText(house.getHousePrice()+"万");	
		}else if(house.getHousekind().equals("11")){
			holder.tvHoursePlice.setText(house.getHousePrice()+"元/月");
		}else{
			holder.tvHoursePlice.setText("");
		}
		// A coordinate of "-" means there is none, and if either one is "-" the distance and map
		// pin are hidden. Any other value must parse as a number, or Double.valueOf throws
		// NumberFormatException.
		if(!house.getLat().equals("-")&&!house.getLon().equals("-")){
			double y=Double.valueOf(house.getLon())/100000;	
			double x=Double.valueOf(house.getLat())/100000;
			// Distance shows only when the located city is supported and is also the selected
			// city. For example, with 北京 selected and a different located city, both views are
			// hidden. Every branch sets visibility because the row may be recycled from one that
			// showed them.
			if(app.isLocCitySupport()){
				if(app.getCurSelCity().equals(app.getLocCity())){
					holder.tvDistance.setText(house.getDistance());
					holder.tvDistance.setVisibility(View.VISIBLE);
					holder.ivMapPin.setVisibility(View.VISIBLE);
				}else{
					holder.tvDistance.setVisibility(View.GONE);
					holder.ivMapPin.setVisibility(View.GONE);
				}
			}else{
				holder.tvDistance.setVisibility(View.GONE);
				holder.ivMapPin.setVisibility(View.GONE);
			}			
		}else{
			holder.tvDistance.setVisibility(View.GONE);
			holder.ivMapPin.setVisibility(View.GONE);
		}		
		fb.display(holder.ivShow, house.getImgUrl(),maxW,maxH);
		return convertView;
	}

	class ViewHolder{
		ImageView ivShow,ivMapPin;
		TextView tvTitle;
		TextView tvHourseType,tvHourseSize,tvDistance,tvHourseName,tvHoursePlice;
	}
}
