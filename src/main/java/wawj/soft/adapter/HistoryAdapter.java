/*
 * Lists recently browsed houses from a database cursor, each row with an image, title, price, room
 * layout and browse time. getView is overridden and does all binding itself, moving the shared
 * cursor to the row's position and reading columns from it. When Activity_MyHistory.edit is 2, a
 * delete button on each row asks the activity to remove that house by id and kind.
 */
package wawj.soft.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import wawj.soft.db.DBHelper;
import wawj.soft.phone.R;
import wawj.soft.usercenter.Activity_MyHistory;
import wawj.soft.utils.Debuger;

/************************************************************************
* 概  述：最近浏览列表adapter
************************************************************************/
public class HistoryAdapter extends CursorAdapter{
	
	private int resLayout ;
	private Activity_MyHistory ctx=null;
	private List<String> list=null;
	private LayoutInflater inflater=null;
	private Cursor cursor ;
	
	/**
	 * The activity is cast to Activity_MyHistory for the delete callback, so another activity type
	 * throws ClassCastException; the cursor is kept in a field that getView and the click handlers
	 * move.
	 */
	public HistoryAdapter(Activity ctx,Cursor cursor) 
	{
		super(ctx, cursor);
		this.ctx=(Activity_MyHistory)ctx;
		this.cursor=cursor;
		inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	/**
	 * The overridden getView inflates its own rows, so it does not call this method.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.adapter_item_history, parent,false);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{	
		// Every row reads the same cursor, so it has to sit on this position before any column is
		// read; it is moved only when it has rows.
		if(cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToPosition(position);
		}
		ViewHolder holder=null;
		// The holder caches the six child views, including the browse-time field that the
		// favourites list hides, so recycled rows skip the lookups.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.adapter_item_history, parent,false);
			holder=new ViewHolder();
			holder.btDel=(Button)convertView.findViewById(R.id.btDel);
			holder.iv=(ImageView)convertView.findViewById(R.id.ivHouseShow);
			holder.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
			holder.tvPrice=(TextView)convertView.findViewById(R.id.tvPrice);
			holder.tvHouseRoom=(TextView)convertView.findViewById(R.id.tvHouseType);
			holder.tvTime=(TextView)convertView.findViewById(R.id.tvBrowTime);
			convertView.setTag(holder);
		}
		else
		{	holder=(ViewHolder)convertView.getTag();}
		String path=cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_IMG_PATH));
		String url=cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_IMG_URL));
		// A saved local image path is decoded directly; only an empty path falls back to a
		// FinalBitmap loader, built for this call, that fetches the URL.
		if(!TextUtils.isEmpty(path))
		{
			Bitmap ib=BitmapFactory.decodeFile(path);
			holder.iv.setImageBitmap(ib);
		}else{
			FinalBitmap fb=FinalBitmap.create(ctx);
			fb.display(holder.iv, url);
		}
		holder.tvTitle.setText(cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_TITLE)));
		int houseKind=cursor.getInt(cursor.getColumnIndex(DBHelper.HOUSE_KIND));
		// Kind 11 shows a rental's monthly price in 元 and kind 21 a price in 万. Other kinds show no
		// price, so a reused row does not keep another house's.
		if(houseKind==11){
			holder.tvPrice.setText(cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_PRICE)) + "元/月");
		}
		else if(houseKind==21){
			holder.tvPrice.setText(cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_PRICE)) + "万");
		}
		else{
			holder.tvPrice.setText("");
		}
		holder.tvHouseRoom.setText(cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_ROOM)));
		holder.tvTime.setText(cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_BROW_TIME)));
		if(Activity_MyHistory.edit==2)
		{
			holder.btDel.setVisibility(View.VISIBLE);
			holder.btDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Other rows may have moved the cursor since this one was bound, so the click
					// first puts it back on the captured position, then reads the house id and
					// kind to pass to deleteHist.
					if(cursor != null && cursor.getCount() > 0) 
					{
						cursor.moveToPosition(position);
					}
					Debuger.log_e("position", ""+position);
					int houseId=cursor.getInt(cursor.getColumnIndex(DBHelper.HOUSE_ID));
					int houseKind=cursor.getInt(cursor.getColumnIndex(DBHelper.HOUSE_KIND));
					Debuger.log_e("houseId", ""+houseId);
					if(ctx!=null)
					{
						Debuger.log_e("最近浏览：删除"+houseKind, ""+houseId);
						ctx.deleteHist(houseId, houseKind);
					}
						
				}
			});
		}
		else
		{	holder.btDel.setVisibility(View.GONE);}
		return convertView;
	}
	
	class ViewHolder
	{
		ImageView iv;
		TextView tvTitle;
		TextView tvPrice;
		TextView tvHouseRoom;
		TextView tvTime;
		Button btDel;
	}
}
