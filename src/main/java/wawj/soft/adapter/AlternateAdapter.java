/*
 * Backs a list of plain strings, building each row as a padded TextView whose background
 * alternates between white and transparent by position. The constructor reads the padding once,
 * and getView reuses it for every row.
 */
package wawj.soft.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.List;

import wawj.soft.phone.R;
import wawj.soft.utils.Debuger;

public class AlternateAdapter extends BaseAdapter{

	private SoftReference<Context> ctf=null;
	private LayoutInflater inflater=null;
	private int colors[] = {0x30ff0000, 0x300000ff};
	private List<String> listComm=null;
	private int padding;
	
	public AlternateAdapter(Context ctx,List<String> listComm) 
	{
		this.listComm=listComm;
		Debuger.log_e("size", ""+listComm.size());
		this.ctf=new SoftReference<Context>(ctx);
		// getDimension returns pixels as a float and the cast truncates, so 10.5 px becomes 10;
		// that one value pads all four sides.
		padding=(int)ctf.get().getResources().getDimension(R.dimen.padding_text);
		inflater=(LayoutInflater)ctf.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	

	@Override
	public int getCount() {
		return listComm.size();
	}

	@Override
	public Object getItem(int position) {
		return listComm.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		TextView tv=new TextView(ctf.get());
		tv.setPadding(padding, padding, padding, padding);
		// Even positions get white and odd ones transparent: rows 0, 2 and 4 are white, rows 1 and
		// 3 are clear.
		if(position%2==0){
			tv.setBackgroundColor(Color.WHITE);
		}else{
			tv.setBackgroundColor(Color.TRANSPARENT);
		}
		tv.setText(listComm.get(position));
		Debuger.log_e(tv.getHeight()+"", ""+tv.getText().toString());
		return tv;
	}
}
