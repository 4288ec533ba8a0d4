/*
 * Holds one call-record row's three text views and the SmsEntry last bound to it, so a recycled
 * row is rebound without view lookups.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.net.response.SmsEntry;

class CallRecordViewHolder {
	TextView deviceView;
	TextView personsView;
	TextView timeView;
	SmsEntry entry;

	final BackupCallRecordActivity activity;

	CallRecordViewHolder(BackupCallRecordActivity activity) {
		this.activity = activity;
	}
}
