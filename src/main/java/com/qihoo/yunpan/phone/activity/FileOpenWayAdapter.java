/*
 * List adapter for choosing how to open a file. Each row shows an OpenWayOption's label and icon,
 * a check mark if it is the single selected position, and an extra type label for
 * FileOpenWayOtherItem rows. The selection lives in selectedPosition; setSelectedPosition updates
 * it and redraws the list. Every row gets the same click listener supplied by the caller.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

import java.util.List;

class FileOpenWayAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<OpenWayOption> items;
	int selectedPosition = 0;
	protected View.OnClickListener itemClickListener;
	final FileOpenWayActivity activity;

	public FileOpenWayAdapter(FileOpenWayActivity activity, Context context,
			List<OpenWayOption> items, View.OnClickListener itemClickListener) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.itemClickListener = itemClickListener;
		// The first selection is the first option whose isDefault() is false. If every option is
		// default, or the list is empty, it stays 0.
		int i = items.size();
		for (int j = 0; j < i; j++) {
			if (!items.get(j).isDefault()) {
				this.selectedPosition = j;
				break;
			}
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if ((position < 0) || (position >= this.items.size())) {
			return null;
		}
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileOpenWayViewHolder holder = null;
		// Row views are recycled. A new row is inflated, and its child views cached in a holder
		// tag, only when convertView is null.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.file_open_way_item, null);
			holder = new FileOpenWayViewHolder(this.activity);
			holder.layout = ((LinearLayout) convertView.findViewById(R.id.itemLayout));
			holder.icon = ((ImageView) convertView.findViewById(R.id.image));
			holder.nameView = ((TextView) convertView.findViewById(R.id.tv_app_name));
			holder.typeView = ((TextView) convertView.findViewById(R.id.tv_app_type));
			holder.checkView = ((ImageView) convertView.findViewById(R.id.check));
			holder.position = position;
			convertView.setTag(holder);
		} else {
			holder = (FileOpenWayViewHolder) convertView.getTag();
		}
		OpenWayOption option = this.items.get(position);
		// Background and check image are set on both branches so that a recycled row never keeps a
		// previous row's selected look.
		if (position == this.selectedPosition) {
			holder.layout.setBackgroundColor(this.context.getResources().getColor(R.color.file_list_selected));
			holder.checkView.setBackgroundResource(R.drawable.sdcard_slect_on);
		} else {
			holder.layout.setBackgroundColor(this.context.getResources().getColor(R.color.file_list_default));
			holder.checkView.setBackgroundResource(R.drawable.sdcard_slect_off);
		}
		if ((option instanceof FileOpenWayOtherItem)) {
			holder.typeView.setVisibility(View.VISIBLE);
		} else {
			holder.typeView.setVisibility(View.GONE);
		}
		holder.nameView.setText(option.getLabel());
		option.loadIcon(holder.icon);
		convertView.setOnClickListener(this.itemClickListener);
		return convertView;
	}
}
