/*
 * Caches the three text views of an SMS device row and the SmsEntry it shows; BackupSmsAdapter
 * stores it as the row's tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.net.response.SmsEntry;

class BackupSmsViewHolder {
	
	SmsEntry entry;
	
	TextView deviceView;
	
	TextView personsView;
	
	TextView backTimeView;
	
	final BackupSmsActivity activity;
	
	BackupSmsViewHolder(BackupSmsActivity activity) {
		this.activity = activity;
	}
	
}
