/*
 * Lists houses from NacItem objects, showing for each its type, address, price in 万, area in 平米
 * and a thumbnail. The constructor keeps the context and list, gets an inflater, and builds a
 * FinalBitmap loader that caches under a folder from Files.createFolder with one loading thread.
 * getView fills recycled rows through a tag holder and asks the loader for each image.
 */
package wawj.soft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import wawj.soft.entitys.NacItem;
import wawj.soft.phone.R;
import wawj.soft.utils.Debuger;
import wawj.soft.utils.Files;

public class NacAdapter extends BaseAdapter{

	private FinalBitmap fb;
	private Context ctx=null;
	private List<NacItem> list=null;
	private LayoutInflater inflater=null;
	
	private String cacheDir="wawj/picCache";
	private String diskCachePath="";
	/**
	 * Passed to FinalBitmap as its thread count, while maxW and maxH are the size limits for each
	 * displayed image.
	 */
	private int threadSize=1;
	private int maxW=120;
	private int maxH=89;
	
	public NacAdapter(Context ctx,List<NacItem> list)
	{
		this.ctx=ctx;
		this.list=list;
		inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initFB();
	}
	
	private void initFB() 
	{
		diskCachePath=Files.createFolder(cacheDir).getAbsolutePath();
		if (diskCachePath != null) 
		{
			Debuger.log_e("path", diskCachePath);
			fb = FinalBitmap.create(ctx, diskCachePath,threadSize);
		}
		else
		{
			fb = FinalBitmap.create(ctx);
			Debuger.log_e("path", diskCachePath);
		}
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder=null;
		// Rows are inflated from nanc_list_item only when no recycled view is given; the eight
		// child views are looked up once and stored in the tag.
		if(view==null)
		{
			view=inflater.inflate(R.layout.nanc_list_item, null);
			holder=new ViewHolder();
			holder.ivShow=(ImageView)view.findViewById(R.id.ivHouseShow);
			holder.ivMapPin=(ImageView)view.findViewById(R.id.ivMappin);
			holder.tvTitle=(TextView)view.findViewById(R.id.tvTitle);
			holder.tvHourseType=(TextView)view.findViewById(R.id.tvUnit);
			holder.tvHourseSize=(TextView)view.findViewById(R.id.tvHourseSize);
			holder.tvDistance=(TextView)view.findViewById(R.id.tvDist);
			holder.tvHourseName=(TextView)view.findViewById(R.id.tvHourseName);
			holder.tvHoursePlice=(TextView)view.findViewById(R.id.tvHoursePrice);
			view.setTag(holder);
		}
		else
		{	holder=(ViewHolder)view.getTag();}
		NacItem item=list.get(position);
		holder.tvHourseType.setText(item.gethType());
		holder.tvTitle.setText(item.gethAddrs());
		// Price and area are appended as given, so a price of 350 and an area of 89 read 350万 and
		// 89平米.
		holder.tvHoursePlice.setText(item.gethPrice()+"万");
		holder.tvHourseSize.setText(item.gethArea()+"平米");
		// Each image is requested at no more than 120 by 89 for this call.
		fb.display(holder.ivShow,item.gethImg(),maxW,maxH);
		return view;
	}
	
	class ViewHolder
	{
		ImageView ivShow;
		ImageView ivMapPin;
		TextView tvTitle;
		TextView tvDistance;
		TextView tvHourseType;
		TextView tvHourseSize;
		TextView tvHourseName;
		TextView tvHoursePlice;
	}

}
