/*
 * Shows the user's favourite houses from a list of FavoriteItem objects, each row with a title,
 * price, room layout and a thumbnail loaded through a FinalBitmap cache under external storage.
 * When Activity_MyFavorite.edit is 2, rows show a delete button that passes its list position to
 * the activity's deleteFav.
 */
package wawj.soft.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import wawj.soft.entitys.FavoriteItem;
import wawj.soft.phone.R;
import wawj.soft.usercenter.Activity_MyFavorite;

public class FavoriteAdapter extends BaseAdapter{
	
	

	private SoftReference<Context> ctf=null;
	private List<FavoriteItem> list=null;
	private LayoutInflater inflater=null;
	private FinalBitmap fb=null;
	private String diskCachePath="";
	private Activity_MyFavorite act=null;

	/**
	 * The activity is cast to Activity_MyFavorite for the delete callback, so it must be that type
	 * or construction throws ClassCastException.
	 */
	public FavoriteAdapter(Activity ctx,List<FavoriteItem> list) 
	{
		this.list=list;
		act=(Activity_MyFavorite)ctx;
		ctf=new SoftReference<Context>(ctx);
		inflater=(LayoutInflater)ctf.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initFB();
	}
	
	/**
	 * Uses wawj/picCache under external storage as the disk cache, limits thumbnails to 150 by 90,
	 * and shows item_thumb_default while loading and on failure.
	 */
	private void initFB()
	{
		diskCachePath=Environment.getExternalStorageDirectory()+"/wawj/picCache";
		if(!TextUtils.isEmpty(diskCachePath))
		{	fb=FinalBitmap.create(ctf.get(), diskCachePath);}
		else
		{	fb=FinalBitmap.create(ctf.get());}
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder=null;
		// New rows are inflated from adapter_item_rss and their views cached in a tag holder;
		// recycled rows take the holder from the tag.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.adapter_item_rss, null);
			holder=new ViewHolder();
			holder.ivShow=(ImageView)convertView.findViewById(R.id.ivHouseShow);
			holder.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
			holder.btDel=(Button)convertView.findViewById(R.id.btDel);
			holder.tvPrice=(TextView)convertView.findViewById(R.id.tvPrice);
			holder.tvType=(TextView)convertView.findViewById(R.id.tvHouseType);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		// Every row, new or recycled, follows the edit mode.
		if(Activity_MyFavorite.edit==2) 
		{
			convertView.findViewById(R.id.btDel).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.btDel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is the final parameter captured when the row was bound, so the
					// click removes the item that row last showed.
					act.deleteFav(position);
				}
			});
			
		}
		else 
		{	convertView.findViewById(R.id.btDel).setVisibility(View.GONE);}
		FavoriteItem item=list.get(position);
		holder.tvTitle.setText(item.getTitle());
		// Type 1 is priced per square metre and type 2 per month; getHouseType must not be null,
		// because equals is called on it.
		if(item.getHouseType().equals("1")){
			holder.tvPrice.setText(item.getPrice() + "元/平米");
		}
		else if(item.getHouseType().equals("2")){
			holder.tvPrice.setText(item.getPrice() + "元/月");
		}
		// Living rooms come first, so 2 living rooms and 3 bedrooms read 2厅3室.
		holder.tvType.setText(item.getLiveRooms() + "厅" + item.getBedRooms() + "室");
		fb.display(holder.ivShow, item.getImgUrl());
		return convertView;
	}
	
	class ViewHolder
	{
		ImageView ivShow;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvType;
		Button btDel;
	}

}
