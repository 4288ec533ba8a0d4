/*
 * Supplies list rows for backup records. setRecords replaces the list and removeRecord drops one
 * entry, and both redraw the list. getView binds a record to a row, reusing rows through a
 * BackupRecordViewHolder. The holder is also set as the tag of the row's delete and main buttons,
 * which share the activity's itemClickListener, so that listener can tell which record was tapped.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.net.response.BackupQuery;
import com.qihoo.yunpannew.R;

import java.util.List;

public class BackupRecordAdapter extends BaseAdapter {
	
	final BackupRecordActivity activity;
	
	Context context;
	
	LayoutInflater inflater;
	
	List<BackupQuery> records;
	
	View.OnClickListener clickListener;
	
	BackupRecordAdapter(BackupRecordActivity activity, Context context, View.OnClickListener clickListener) {
		this.activity = activity;
		this.context = context;
		this.clickListener = clickListener;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setRecords is first
		// called.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records == null ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setRecords(List<BackupQuery> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	/**
	 * Assumes setRecords has already supplied a non-null list; the match uses the record's equals.
	 */
	public void removeRecord(BackupQuery record) {
		records.remove(record);
		notifyDataSetChanged();		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		BackupRecordViewHolder holder;
		
		if (convertView == null) {
			// Button listeners and the holder are set up only when a new row is inflated; a
			// recycled row keeps them and just gets a new record bound below.
			convertView = inflater.inflate(R.layout.contacts_record_item, null);
			
			View deleteButton = convertView.findViewById(R.id.leftDelete);
			View mainButton= convertView.findViewById(R.id.leftLayout);
			
			deleteButton.setOnClickListener(activity.itemClickListener);
			mainButton.setOnClickListener(activity.itemClickListener);
			
			holder = new BackupRecordViewHolder(activity);
			holder.timestampView = (TextView) convertView.findViewById(R.id.tv_timestamp);
			holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
			holder.modelView = (TextView) convertView.findViewById(R.id.tv_model);
			
			convertView.setTag(holder);
			deleteButton.setTag(holder);
			mainButton.setTag(holder);
		} else {
			holder = (BackupRecordViewHolder) convertView.getTag();
		}
		
		BackupQuery record = records.get(position);
		// Rebinding the record on every call keeps the shared holder, and so both button tags,
		// pointing at the record this row now shows.
		holder.record = record;
		
		// timestamp in seconds as a float string, converted to milliseconds
		long timestamp = (long)(Float.parseFloat(record.time) * 1000);
		String text = DateFormat.format("yyyy年MM月dd日kk:mm", timestamp).toString();
		holder.timestampView.setText(text);
		
		// The size line merges record.detail with the activity's unitText through the
		// backup_detail_info string resource.
		text = activity.getString(R.string.backup_detail_info, record.detail, activity.unitText);
		holder.sizeView.setText(text);
		
		// record.model must be non-null here; an empty model leaves modelView untouched.
		if (!record.model.equals("")) {
			text = activity.getString(R.string.contacts_model, record.model);
			holder.modelView.setText(text);
		}
		
		return convertView;
	}
	

}
