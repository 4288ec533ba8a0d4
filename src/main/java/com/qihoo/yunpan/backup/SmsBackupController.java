/*
 * Runs the two-step SMS flows on top of SmsBackupClient: a backup packs and then uploads, and each
 * restore downloads a backup and then recovers from it. Every method starts from a response whose
 * status is "-1" and returns it unchanged when input is null or an early step fails.
 */
package com.qihoo.yunpan.backup;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.net.response.BackupFilesResponse;
import com.qihoo.yunpan.net.response.BackupQuery;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.util.Observer;

public class SmsBackupController {

	/**
	 * Status "-1" means a null context or an exception, and a nonzero pack code such as 3 becomes
	 * status "3". When the pack code is 0, the upload result replaces the response and may be
	 * null, so callers must handle null too.
	 */
	public  BackupFilesResponse backupSms(Context context,AppComponents ac,Observer ob){
		BackupFilesResponse response = new BackupFilesResponse();
		response.status = "-1";
		if (context == null) {
			return response;
		}

		try {
			SmsBackupClient smsClient = new SmsBackupClient();
			int res = smsClient.packSms(context, ac, ob);
			String temp = String.valueOf(res);
            if(!TextUtils.isEmpty(temp)){
                if (temp.equals("0")) {
                    response = smsClient.uploadSmsBackup(context, ac);
                } else {
                    response.status = temp;
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
		
	}
	
	/**
	 * Only entrykey.entryKey is used, copied into a new BackupQuery whose status is set to "-1".
	 * Once the download succeeds the status becomes the recover code, such as "0"; otherwise it
	 * stays "-1".
	 */
	public  BaseResponse restoreSmsEntry(Context context,AppComponents ac,SmsEntry entrykey, Observer ob){
		BaseResponse response = new BaseResponse();
		response.status = "-1";
		if (context == null) {
			return response;
		}
		if (entrykey == null) {
			return response;
		}

		try {
			if (TextUtils.isEmpty(entrykey.entryKey)) {
				return response;
			}
			SmsBackupClient smsClient = new SmsBackupClient();
			BackupQuery query = new BackupQuery();
			query.entryKey = entrykey.entryKey;
			query.status = "-1";
			boolean res = smsClient.downloadSmsBackup(ac,query);
			if (res) {
				int state = smsClient.recoverSms(context, ac, ob);
				response.status = String.valueOf(state);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Requires q with a non-empty status, the same check submitSyncRecord makes; q is passed as is
	 * to downloadSmsBackup, and the status takes the code from recoverSms once the download
	 * succeeds.
	 */
	public  BaseResponse restoreSmsRecord(Context context,AppComponents ac, BackupQuery q,Observer ob){
		BaseResponse response = new BaseResponse();
		response.status = "-1";
		if (context == null) {
			return response;
		}
		if (q == null) {
			return response;
		}
		
		try {
			if (TextUtils.isEmpty(q.status)) {
				return response;
			}
			SmsBackupClient smsClient = new SmsBackupClient();
			boolean res = smsClient.downloadSmsBackup(ac,q);
			if (res) {
				int state = smsClient.recoverSms(context, ac, ob);
				response.status = String.valueOf(state);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
