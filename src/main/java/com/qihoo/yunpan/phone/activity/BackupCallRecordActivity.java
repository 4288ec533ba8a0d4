package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.backup.CallLogBackupManager;
import com.qihoo.yunpan.backup.CallLogBackup;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * Call log backup: backs the phone's call log up to the cloud, or puts one of the listed backups back
 * on the phone.
 */
public class BackupCallRecordActivity extends BackupKindActivity {

    /** 0 backs up, 1 recovers; the confirm dialog acts on it. */
    int selectedOption;
    Dialog dialog;
    TextView progressView;
    int recoverTotal;

    private CallRecordAdapter adapter;

    public BackupCallRecordActivity() {
        // 1012 starts the call log backup and 1013 its recovery; "9" is the call log kind for
        // BackupRecordActivity.
        super(R.string.backup_call_record, R.string.backup_calllog_backup_info, R.string.backup_calllog_recover_info,
                R.string.backup_calllog_success, R.string.recover_calllog_success, 1012, "9");
        // The handler and listeners take this screen and read its fields, so they are made here,
        // before onCreate needs them.
        handler = new CallRecordHandler(this);
        confirmListener = new CallRecordConfirmListener(this);
        dismissListener = new CallRecordDismissListener(this);
        keyListener = new CallRecordKeyListener(this);
        closeListener = new CallRecordButtonListener(this, dismissListener);
    }

    @Override
    BaseAdapter createAdapter() {
        // Also kept as the concrete type so setEntries can hand it the records.
        return adapter = new CallRecordAdapter(this, this, null);
    }

    @Override
    void setEntries(List<SmsEntry> entries) {
        adapter.setRecords(entries);
    }

    @Override
    SmsListResponse fetchList() {
        return new CallLogBackup().fetchCallLogList();
    }

    @Override
    BaseResponse runJob(boolean backup, SmsEntry entry) {
        return backup
                ? new CallLogBackupManager().backupCallLogs(this, manager.getSession(), new CallRecordBackupObserver(this))
                : new CallLogBackupManager().recoverCallLogItem(this, manager.getSession(), entry, new CallRecordRecoverObserver(this));
    }

    @Override
    void setChoice(int choice) {
        selectedOption = choice;
    }

    @Override
    void progressShown(Dialog dialog, TextView text) {
        this.dialog = dialog;
        progressView = text;
        // A new job starts its recovered count at zero.
        recoverTotal = 0;
    }
}
