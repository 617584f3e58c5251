/*
 * Lists the user's favourite houses from a database cursor, reusing the browsing-history row
 * layout with its time field hidden. getView is overridden and does all binding itself: it moves
 * the shared cursor to the row's position and reads the image, title, kind, price and room
 * columns. When Activity_MyFavorite.edit is 2, it shows a delete button that asks the activity to
 * remove that house.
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
import wawj.soft.usercenter.Activity_MyFavorite;
import wawj.soft.utils.Debuger;

/************************************************************************
* 概  述：我的收藏列表adapter
************************************************************************/
public class FavAdapter extends CursorAdapter{
	
	private int resLayout ;
	private Activity_MyFavorite ctx=null;
	private List<String> list=null;
	private LayoutInflater inflater=null;
	private Cursor cursor ;
	
	/**
	 * The activity is cast to Activity_MyFavorite, so any other activity type throws
	 * ClassCastException here; the cursor is also kept in a field for getView and the click
	 * handlers to move.
	 */
	public FavAdapter(Activity ctx,Cursor cursor) 
	{
		super(ctx, cursor);
		this.ctx=(Activity_MyFavorite)ctx;
		this.cursor=cursor;
		inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{	
		// All rows read from one cursor, so it must be moved to this row's position before any
		// column is read; it is moved only when it has rows.
		if(cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToPosition(position);
		}
		ViewHolder holder=null;
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.adapter_item_history, parent,false);
			holder=new ViewHolder();
			holder.btDel=(Button)convertView.findViewById(R.id.btDel);
			holder.iv=(ImageView)convertView.findViewById(R.id.ivHouseShow);
			holder.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
			holder.tvPrice=(TextView)convertView.findViewById(R.id.tvPrice);
			holder.tvHouseRoom=(TextView)convertView.findViewById(R.id.tvHouseType);
			(convertView.findViewById(R.id.tvBrowTime)).setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else
		{	holder=(ViewHolder)convertView.getTag();}
		
		String path=cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_IMG_PATH));
		String url=cursor.getString(cursor.getColumnIndex(DBHelper.HOUSE_IMG_URL));
		// A stored local file path wins, and the bitmap is decoded from it directly. Only when the
		// path is empty does a FinalBitmap loader, created for this call, fetch the picture from
		// the URL.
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
		// Kind 11 is a rental priced in 元 a month and kind 21 in 万. Other kinds show no price, so a
		// reused row does not keep another house's.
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
		if(Activity_MyFavorite.edit==2)
		{
			holder.btDel.setVisibility(View.VISIBLE);
			holder.btDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// By the time the button is clicked, other rows may have moved the shared
					// cursor, so it is put back on the position captured when this row was bound
					// before the id and kind are read.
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
						Debuger.log_e("我的收藏：删除"+houseKind, ""+houseId);
						ctx.deleteFav(houseId, houseKind);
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
		Button btDel;
	}

	/**
	 * getView inflates its own rows, so it does not go through this method.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.adapter_item_history, parent,false);
	}

}
