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

import com.qihoo.yunpan.backup.SmsBackupController;
import com.qihoo.yunpan.backup.SmsBackupClient;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * SMS backup: backs the phone's text messages up to the cloud, or puts one of the listed backups back
 * on the phone, with the progress in a dialog.
 */
public class BackupSmsActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 0 backs up, 1 recovers; the confirm dialog acts on it. */
    int backupOrRecover;
    Dialog dialog;
    TextView progressText;
    final Handler handler = new BackupSmsHandler(this);
    int backupCount;
    int recoverCount;

    private final GlobalManager manager = GlobalManager.getInstance();
    private BackupSmsAdapter adapter;
    private TextView emptyView;
    private SmsEntry selectedEntry;
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactsbackup);
        mActionBar.setTitle(R.string.backup_sms);
        adapter = new BackupSmsAdapter(this, this, null);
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
                final SmsListResponse response = new SmsBackupClient().fetchSmsList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showList(response == null ? null : response.entries);
                    }
                });
            }
        }, "BackupSmsActivity-list").start();
    }

    private void showList(List<SmsEntry> entries) {
        if (isFinishing()) {
            return;
        }
        adapter.setItems(entries);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(entries == null || entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        backupOrRecover = 0;
        confirm(getString(R.string.backup_sms_backup_info));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedEntry = (SmsEntry) adapter.getItem(position);
        backupOrRecover = 1;
        confirm(getString(R.string.backup_sms_recover_info));
    }

    private void confirm(String message) {
        if (running) {
            return;
        }
        Dialog d = DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt), message, R.string.ok,
                new BackupSmsConfirmListener(this), R.string.cancel, new BackupSmsDismissListener(this));
        d.setOnKeyListener(new BackupSmsKeyListener(this));
        d.show();
    }

    /** 1008 starts the backup, 1009 the recovery of the chosen entry. */
    void actionPerformed(int action) {
        if (action != 1008 && action != 1009) {
            return;
        }
        final boolean backup = action == 1008;
        showProgress();
        running = true;
        backupCount = 0;
        recoverCount = 0;
        final SmsEntry entry = selectedEntry;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = backup
                        ? new SmsBackupController().backupSms(BackupSmsActivity.this, manager.getSession(), new BackupReaderSessionObserver(BackupSmsActivity.this))
                        : new SmsBackupController().restoreSmsEntry(BackupSmsActivity.this, manager.getSession(), entry, new RecoverSessionObserver(BackupSmsActivity.this));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinished(backup, response != null && "0".equals(response.status));
                    }
                });
            }
        }, "BackupSmsActivity-run").start();
    }

    private void showProgress() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_backup_progress, null);
        progressText = (TextView) view.findViewById(R.id.message);
        progressText.setText(R.string.preparing_backup);
        view.findViewById(R.id.btnClose).setOnClickListener(new BackupSmsButtonClickListener(this, new BackupSmsDismissListener(this)));
        dialog = new Dialog(this, R.style.menuUploadDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new BackupSmsKeyListener(this));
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
            CommonUtils.showToastRes(this, backup ? R.string.backup_sms_success : R.string.recover_sms_success);
            if (backup) {
                loadList();
            }
        }
    }
}
