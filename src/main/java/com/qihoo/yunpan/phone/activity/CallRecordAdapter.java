/*
 * Lists call-record backups as rows showing device name, item count and backup date, each row
 * bound from one SmsEntry. The list comes from the constructor or setRecords, and getView stores
 * the bound entry on the row's CallRecordViewHolder.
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

class CallRecordAdapter extends BaseAdapter {

	final BackupCallRecordActivity activity;
	LayoutInflater inflater;
	List<SmsEntry> records;

	public CallRecordAdapter(BackupCallRecordActivity activity, Context context, List records) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.records = records;
	}

	/**
	 * Only swaps the list; a redraw needs a separate notifyDataSetChanged call.
	 */
	public void setRecords(List<SmsEntry> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {

		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CallRecordViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_device_list_item, null);
			holder = new CallRecordViewHolder(activity);
			holder.deviceView = (TextView) convertView.findViewById(R.id.deviceText);
			holder.personsView = (TextView) convertView.findViewById(R.id.personsText);
			holder.timeView = (TextView) convertView.findViewById(R.id.backTimeText);
			convertView.setTag(holder);
		} else {
			holder = (CallRecordViewHolder) convertView.getTag();
		}
		final SmsEntry entry = records.get(position);
		holder.entry = entry;
		holder.deviceView.setText(entry.entryKey);
		// The count and date texts are set only when detail is present; the device text is set for
		// every entry.
		if (entry.detail != null) {
			holder.personsView.setText(activity.getString(R.string.deviceid_calllog_count,
					entry.detail.itemCount));
			// E.g. a summary of "90.5" becomes 90500 ms before formatting with this year, month
			// and day pattern.
			String dateFormat = "yyyy年MM月dd日";
			// the stored time is in seconds
			String date = DateFormat.format(dateFormat,
					(long) (Float.parseFloat(entry.detail.summary) * 1000)).toString();
			holder.timeView.setText(date);
		}
		return convertView;
	}
}
