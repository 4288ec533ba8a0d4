package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.backup.SmsBackupController;
import com.qihoo.yunpan.backup.SmsBackupClient;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * SMS backup: backs the phone's text messages up to the cloud, or puts one of the listed backups back
 * on the phone.
 */
public class BackupSmsActivity extends BackupKindActivity {

    /** 0 backs up, 1 recovers; the confirm dialog acts on it. */
    int backupOrRecover;
    Dialog dialog;
    TextView progressText;
    int recoverCount;

    private BackupSmsAdapter adapter;

    /**
     * "2" is the SMS kind code, the same one BackupRecordActivity uses.
     */
    public BackupSmsActivity() {
        super(R.string.backup_sms, R.string.backup_sms_backup_info, R.string.backup_sms_recover_info,
                R.string.backup_sms_success, R.string.recover_sms_success, 1008, "2");
        handler = new BackupSmsHandler(this);
        confirmListener = new BackupSmsConfirmListener(this);
        dismissListener = new BackupSmsDismissListener(this);
        keyListener = new BackupSmsKeyListener(this);
        closeListener = new BackupSmsButtonClickListener(this, dismissListener);
    }

    @Override
    BaseAdapter createAdapter() {
        // Keeps the adapter so setEntries can fill it. createAdapter must therefore run before
        // setEntries.
        return adapter = new BackupSmsAdapter(this, this, null);
    }

    @Override
    void setEntries(List<SmsEntry> entries) {
        adapter.setItems(entries);
    }

    @Override
    SmsListResponse fetchList() {
        return new SmsBackupClient().fetchSmsList();
    }

    @Override
    BaseResponse runJob(boolean backup, SmsEntry entry) {
        // true backs up all messages and ignores entry. false restores only the given entry.
        return backup
                ? new SmsBackupController().backupSms(this, manager.getSession(), new BackupReaderSessionObserver(this))
                : new SmsBackupController().restoreSmsEntry(this, manager.getSession(), entry, new RecoverSessionObserver(this));
    }

    @Override
    void setChoice(int choice) {
        backupOrRecover = choice;
    }

    @Override
    void progressShown(Dialog dialog, TextView text) {
        this.dialog = dialog;
        progressText = text;
        // The counter starts at 0 each time a progress dialog opens.
        recoverCount = 0;
    }
}
