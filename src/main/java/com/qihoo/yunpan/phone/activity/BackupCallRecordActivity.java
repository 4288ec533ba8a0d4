package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.backup.CallLogBackupManager;
import com.qihoo.yunpan.backup.CallLogBackup;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * Call log backup: backs the phone's call log up to the cloud, or puts one of the listed backups back
 * on the phone, with the progress in a dialog.
 */
public class BackupCallRecordActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 0 backs up, 1 recovers; the confirm dialog acts on it. */
    int selectedOption;
    Dialog dialog;
    TextView progressView;
    final Handler handler = new CallRecordHandler(this);
    int backupCount;
    int recoverTotal;

    private final GlobalManager manager = GlobalManager.getInstance();
    private CallRecordAdapter adapter;
    private TextView emptyView;
    private SmsEntry selectedEntry;
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactsbackup);
        mActionBar.setTitle(R.string.backup_call_record);
        adapter = new CallRecordAdapter(this, this, null);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        emptyView = (TextView) findViewById(R.id.empty);
        findViewById(R.id.btnOK).setOnClickListener(this);
        loadList();
    }

    /** Asks the server for the backups made so far. */
    private void loadList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SmsListResponse response = new CallLogBackup().fetchCallLogList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showList(response == null ? null : response.entries);
                    }
                });
            }
        }, "BackupCallRecordActivity-list").start();
    }

    private void showList(List<SmsEntry> entries) {
        if (isFinishing()) {
            return;
        }
        adapter.setRecords(entries);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(entries == null || entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        selectedOption = 0;
        confirm(getString(R.string.backup_calllog_backup_info));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedEntry = (SmsEntry) adapter.getItem(position);
        selectedOption = 1;
        confirm(getString(R.string.backup_calllog_recover_info));
    }

    private void confirm(String message) {
        if (running) {
            return;
        }
        Dialog d = DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt), message, R.string.ok,
                new CallRecordConfirmListener(this), R.string.cancel, new CallRecordDismissListener(this));
        d.setOnKeyListener(new CallRecordKeyListener(this));
        d.show();
    }

    /** 1012 starts the backup, 1013 the recovery of the chosen entry. */
    void actionPerformed(int action) {
        if (action != 1012 && action != 1013) {
            return;
        }
        final boolean backup = action == 1012;
        showProgress();
        running = true;
        backupCount = 0;
        recoverTotal = 0;
        final SmsEntry entry = selectedEntry;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = backup
                        ? new CallLogBackupManager().backupCallLogs(BackupCallRecordActivity.this, manager.getSession(), new CallRecordBackupObserver(BackupCallRecordActivity.this))
                        : new CallLogBackupManager().recoverCallLogItem(BackupCallRecordActivity.this, manager.getSession(), entry, new CallRecordRecoverObserver(BackupCallRecordActivity.this));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinished(backup, response != null && "0".equals(response.status));
                    }
                });
            }
        }, "BackupCallRecordActivity-run").start();
    }

    private void showProgress() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_backup_progress, null);
        progressView = (TextView) view.findViewById(R.id.message);
        progressView.setText(R.string.preparing_backup);
        view.findViewById(R.id.btnClose).setOnClickListener(new CallRecordButtonListener(this, new CallRecordDismissListener(this)));
        dialog = new Dialog(this, R.style.menuUploadDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new CallRecordKeyListener(this));
        dialog.show();
    }

    private void onFinished(boolean backup, boolean ok) {
        running = false;
        if (isFinishing()) {
            return;
        }
        CommonUtils.dismissDialogSafely(dialog);
        if (!ok) {
            CommonUtils.showToastRes(this, backup ? R.string.contacts_backup_error : R.string.contacts_recover_error);
        } else {
            CommonUtils.showToastRes(this, backup ? R.string.backup_calllog_success : R.string.recover_calllog_success);
            if (backup) {
                loadList();
            }
        }
    }
}
