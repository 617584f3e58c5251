/*
 * Feeds a ListView with RssItem rows, each showing title, price, rooms and a thumbnail. The
 * constructor keeps the caller's list by reference and builds one FinalBitmap for the adapter.
 * initFB configures that FinalBitmap with a disk cache folder, a 150 by 90 size cap and one
 * default drawable for both loading and failure. getView inflates adapter_item_rss only when no
 * recycled row is given, caches its views in a ViewHolder, sets the delete button from the shared
 * Activity_MyFavorite.edit flag, then fills the text and hands the image URL to FinalBitmap.
 */
package wawj.soft.adapter;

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

import wawj.soft.entitys.RssItem;
import wawj.soft.phone.R;
import wawj.soft.usercenter.Activity_MyFavorite;

public class RssResultAdapter extends BaseAdapter {

	/**
	 * The context is held softly and is read only while the constructor and initFB run, when the
	 * caller still holds it.
	 */
	private SoftReference<Context> ctf=null;
	private List<RssItem> list=null;
	private LayoutInflater inflater=null;
	private FinalBitmap fb=null;
	private String diskCachePath="";
	public RssResultAdapter(Context ctx,List<RssItem> list) {
		this.list=list;
		this.ctf=new SoftReference<Context>(ctx);
		this.inflater=(LayoutInflater) ctf.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initFB();
	}

	
	private void initFB() {
		// The cache folder sits under the external storage root, so the FinalBitmap disk cache
		// lives in shared storage.
		diskCachePath=Environment.getExternalStorageDirectory()+"/wawj/picCache";
		if(!TextUtils.isEmpty(diskCachePath)){
			fb=FinalBitmap.create(ctf.get(), diskCachePath);
		}else{
			fb=FinalBitmap.create(ctf.get());
		}
		// Decoded thumbnails are capped at 150 by 90 pixels.
		fb.configBitmapMaxWidth(150);
		fb.configBitmapMaxHeight(90);
		fb.configLoadingImage(
		        R.drawable.item_thumb_default
		);
		fb.configLoadfailImage(
		        R.drawable.item_thumb_default
		);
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
		// Ids are plain positions, so the same item gets a new id when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.adapter_item_rss, null);
			holder=new ViewHolder();
			holder.ivShow=(ImageView) convertView.findViewById(R.id.ivHouseShow);
			holder.tvTitle=(TextView) convertView.findViewById(R.id.tvTitle);
			holder.btDel=(Button) convertView.findViewById(R.id.btDel);
			holder.tvPrice=(TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvType=(TextView) convertView.findViewById(R.id.tvHouseType);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The delete button is shown only while Activity_MyFavorite.edit is 2 and is GONE
		// otherwise. This is checked on every row, new or recycled.
		if(Activity_MyFavorite.edit==2){
			Button b = (Button) convertView.findViewById(R.id.btDel);
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}else
			convertView.findViewById(R.id.btDel).setVisibility(View.GONE);
		RssItem item=list.get(position);
		holder.tvTitle.setText(item.getTitle());
		holder.tvPrice.setText(item.getPrice());
		holder.tvType.setText(item.getRooms());
		
		// The image is rebound on every call, so a recycled ImageView is pointed at the new row's
		// URL.
		fb.display(holder.ivShow, item.getImgUrl());
		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated and read back from the tag
	 * when it is reused.
	 */
	class ViewHolder{
		ImageView ivShow;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvType;
		Button btDel;
	}
}
