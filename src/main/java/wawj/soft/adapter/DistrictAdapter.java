/*
 * Shows a list of District items, one row per residential complex, with its name, second-hand
 * listing count and average price, rental count and average monthly rent, and a thumbnail. The
 * constructor keeps the list, wraps the context in a SoftReference, gets the inflater and then
 * sets up a FinalBitmap loader. getView fills recycled rows from the list and hands each image URL
 * to that loader.
 */
package wawj.soft.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import wawj.soft.entitys.District;
import wawj.soft.phone.R;
import wawj.soft.utils.Debuger;

/************************************************************************
* 概  述：楼盘小区列表适配器
************************************************************************/
public class DistrictAdapter extends BaseAdapter{

	private SoftReference<Context> ctf=null;
	private List<District> list=null;
	private LayoutInflater inflater=null;
	private FinalBitmap fb=null;
	private String diskCachePath="";
	
	public DistrictAdapter(Context ctx, List<District> list) 
	{
		this.list=list;
		ctf=new SoftReference<Context>(ctx);
		inflater=(LayoutInflater)ctf.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initFB();
	}
	
	/**
	 * Points the loader's disk cache at wawj/picCache under external storage, caps decoded
	 * thumbnails at 150 by 90, and shows item_thumb_default both while a picture loads and when it
	 * fails.
	 */
	private void initFB()
	{
		diskCachePath=Environment.getExternalStorageDirectory()+"/wawj/picCache";
		if(!TextUtils.isEmpty(diskCachePath))
		{	fb=FinalBitmap.create(ctf.get(), diskCachePath);}
		else
		{	fb=FinalBitmap.create(ctf.get());}
		if(fb==null)
		{	Debuger.log_e("fb", "null");	}
		else
		{	Debuger.log_e("fb", "nor");}
		
		fb.configBitmapMaxWidth(150);
		fb.configBitmapMaxHeight(90);
		fb.configLoadingImage(R.drawable.item_thumb_default);
		fb.configLoadfailImage(R.drawable.item_thumb_default);
	}
	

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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder=null;
		// A row is inflated and its six views are looked up only when no recycled view is given;
		// the holder is stored as the tag, so later calls skip findViewById.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.adapter_item_district, null);
			holder=new ViewHolder();
			holder.ivShow=(ImageView)convertView.findViewById(R.id.ivHouseShow);
			holder.tvTitle=(TextView)convertView.findViewById(R.id.tvDistrictName);
			holder.tvSencondHouseNum=(TextView)convertView.findViewById(R.id.tvSecondHouseNum);
			holder.tvSencondHousePri=(TextView)convertView.findViewById(R.id.tvSecondHousePrice);
			holder.tvRentalHouseNum=(TextView)convertView.findViewById(R.id.tvRentalHouseNum);
			holder.tvRentaldHousePri=(TextView)convertView.findViewById(R.id.tvRentalHousePrice);
			convertView.setTag(holder);
		}
		else
		{	holder=(ViewHolder)convertView.getTag();}
		
		District item=list.get(position);
		holder.tvTitle.setText(item.getDistrictName());
		// Counts and prices are joined straight into the text, so 12 second-hand listings read
		// 二手房12套 and a rent of 3500 reads 均价3500元/月.
		holder.tvSencondHouseNum.setText("二手房"+item.getSecondHouseNum()+"套");
		holder.tvSencondHousePri.setText("均价"+item.getSecondHousePrice()+"元/平米");
		holder.tvRentalHouseNum.setText("出租房"+item.getRentalHouseNum()+"套");
		holder.tvRentaldHousePri.setText("均价"+item.getRentalHousePrice()+"元/月");
		fb.display(holder.ivShow, item.getImgUrl());
		return convertView;
	}
	
	class ViewHolder
	{
		ImageView ivShow;
		TextView tvTitle;//小区名称
		TextView tvRentalHouseNum;//出租房房源数量
		TextView tvRentaldHousePri;//出租房均价
		TextView tvSencondHouseNum;//二手房房源数量
		TextView tvSencondHousePri;//二手房均价
	}

}
