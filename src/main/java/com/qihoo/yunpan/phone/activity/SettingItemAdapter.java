/*
 * Backs the settings list. Each SettingItem becomes a row that shows either a checkbox or a
 * description with an arrow, depending on checkable. Rows are recycled through
 * SettingItemViewHolder, and a single shared SettingCheckChangeListener writes checkbox changes
 * back into the bound item. The two fixed-index setters change a description in place and refresh
 * the list.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class SettingItemAdapter extends BaseAdapter {

	final SettingActivity activity;
	private List<SettingItem> items = new ArrayList<SettingItem>();
	private CompoundButton.OnCheckedChangeListener checkListener = new SettingCheckChangeListener(this);

	/**
	 * The given list replaces the initial empty one by reference, so later changes the caller
	 * makes to it show up in the adapter.
	 */
	public SettingItemAdapter(SettingActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemByPosition(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public SettingItem getItemByPosition(int position) {
		return items.get(position);
	}

	public void setFirstItemText(String s) {
		items.get(0).description = s;
		notifyDataSetChanged();
	}

	/**
	 * Index 4 is the fifth row. This setter and the one for the first row both throw
	 * IndexOutOfBoundsException if the list is too short.
	 */
	public void setFifthItemText(String s) {
		items.get(4).description = s;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingItemViewHolder holder ;
		if (convertView == null) {
			holder = new SettingItemViewHolder(this);

			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.textTitle);
			holder.descView = (TextView) convertView.findViewById(R.id.textDes);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.checkBox.setOnCheckedChangeListener(checkListener);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.imageArrow);

			// The checkbox carries the holder as its tag so the shared listener can find which
			// item the box belongs to.
			holder.checkBox.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (SettingItemViewHolder) convertView.getTag();
		}

		SettingItem item = getItemByPosition(position);
		holder.item = item;
		if (item.checkable) {
			holder.descView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			// On a recycled row, setChecked can fire the shared listener. Because holder.item was
			// rebound just above, that write lands on the current item.
			holder.checkBox.setChecked(item.checked);
		} else {
			holder.descView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			holder.descView.setText(item.description);
		}
		holder.titleView.setText(item.titleResId);
		return convertView;
	}
}
