package wawj.soft.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public class CkeckAdapter extends BaseAdapter {
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<String> list;
	private Activity ctx;

	public CkeckAdapter(List<String> list, Activity ctx) {
		this.list = list;
		this.ctx = ctx;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
