package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.net.response.BackupQuery;

/**
 * Per-row view cache; record is the row's current data, read by click listeners through the view
 * tag.
 */
class BackupRecordViewHolder {
	
	public BackupQuery record;
	
	TextView timestampView;
	TextView sizeView;
	TextView modelView;
	
	final BackupRecordActivity activity;
	
	BackupRecordViewHolder(BackupRecordActivity activity) {
		this.activity = activity;
	}
	
}
