/*
 * Supplies device rows for the SMS backup list, one per SmsEntry. getView shows the entry key,
 * plus a message count and a backup date when the entry has detail. Rows are reused through a
 * BackupSmsViewHolder stored as the row's tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpannew.R;

import java.util.List;

class BackupSmsAdapter extends BaseAdapter {
	
	final BackupSmsActivity activity;
	
	LayoutInflater inflater;
	
	List<SmsEntry> items;
	
	/**
	 * The list parameter is raw-typed, so its elements are only cast to SmsEntry when getView
	 * reads them.
	 */
	public BackupSmsAdapter(BackupSmsActivity activity, Context context, List items) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must do so for the list to redraw.
	 */
	public void setItems(List<SmsEntry> dataList) {
		items = dataList;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Expects a list to have been set; only getCount treats a null list as empty.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BackupSmsViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_device_list_item, null);
			holder = new BackupSmsViewHolder(activity);
			holder.deviceView = (TextView) convertView.findViewById(R.id.deviceText);
			holder.personsView = (TextView) convertView.findViewById(R.id.personsText);
			holder.backTimeView = (TextView) convertView.findViewById(R.id.backTimeText);
			convertView.setTag(holder);
		} else {
			holder = (BackupSmsViewHolder) convertView.getTag();
		}
		
		SmsEntry entry = items.get(position);
		holder.entry = entry;
		

		holder.deviceView.setText(entry.entryKey);
		// Entries without detail get only the device line written.
		if(entry.detail != null) {
			holder.personsView.setText(activity.getString(R.string.deviceid_sms_count, entry.detail.detail));
			
			// timestamp in seconds as a float string, converted to milliseconds
			long timestamp = (long)(Float.parseFloat(entry.detail.time) * 1000);
			// Shows the date only, without the time of day that the record list adds.
			String text = DateFormat.format("yyyy年MM月dd日", timestamp).toString();
			holder.backTimeView.setText(text);
		}
		

		
		return convertView;
	}
	
	
}
