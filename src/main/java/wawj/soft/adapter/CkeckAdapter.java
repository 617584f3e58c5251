/*
 * Backs the city-switch list. Each row shows a city name and a tick image that is visible only
 * when the row's position is flagged true in the shared map. The constructor fills that map from
 * the application's current city, and getView reads it for every row, so code that changes flags
 * through getIsSelected must then refresh the list to move the ticks.
 */
package wawj.soft.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import wawj.soft.app.GlobalAplication;
import wawj.soft.entitys.CheckListHolder;
import wawj.soft.phone.R;

/**
 * 切换城市列表：选中的城市打勾
 */
public class CkeckAdapter extends BaseAdapter {
	/**
	 * Keyed by row position, not by city name. It is static, so every instance and every
	 * getIsSelected caller share one map.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<String> list;
	private Activity ctx;

	public CkeckAdapter(List<String> list, Activity ctx) {
		this.list = list;
		this.ctx = ctx;
		// 当前城市默认选中
		String cur = ((GlobalAplication) ctx.getApplication()).getCurSelCity();
		for (int i = 0; i < list.size(); i++) {
			// Exact string match: for the list [A, B, C] with current city B, the map holds
			// 0→false, 1→true, 2→false.
			isSelected.put(i, list.get(i).equals(cur));
		}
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
		CheckListHolder holder;
		// Holder pattern: the view lookups run once per inflated row, and recycled rows reuse the
		// tagged holder.
		if (convertView == null) {
			convertView = ctx.getLayoutInflater().inflate(R.layout.switchcity_datalist, parent, false);
			holder = new CheckListHolder();
			holder.tvCityName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivSel = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (CheckListHolder) convertView.getTag();
		}
		holder.tvCityName.setText(list.get(position));
		holder.ivSel.setVisibility(isSelected.get(position) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
