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

import com.qihoo.yunpan.backup.ContactBackupManager;
import com.qihoo.yunpan.backup.ContactBackup;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * Contacts backup: backs the phone's contacts up to the cloud, or puts one of the listed backups back
 * on the phone, with the progress in a dialog.
 */
public class ContactsBackupActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 0 backs up, 1 recovers; the confirm dialog acts on it. */
    int operationType;
    Dialog progressDialog;
    TextView progressText;
    final Handler handler = new BackupMessageHandler(this);
    int backupCount;
    int recoverCount;

    private final GlobalManager manager = GlobalManager.getInstance();
    private BackupListAdapter adapter;
    private TextView emptyView;
    private SmsEntry selectedEntry;
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactsbackup);
        mActionBar.setTitle(R.string.contacts_backup);
        adapter = new BackupListAdapter(this, this, null);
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
                final SmsListResponse response = new ContactBackup().fetchContactList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showList(response == null ? null : response.entries);
                    }
                });
            }
        }, "ContactsBackupActivity-list").start();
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
        operationType = 0;
        confirm(getString(R.string.backup_contact_backup_info));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedEntry = (SmsEntry) adapter.getItem(position);
        operationType = 1;
        confirm(getString(R.string.backup_contact_recover_info));
    }

    private void confirm(String message) {
        if (running) {
            return;
        }
        Dialog d = DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt), message, R.string.ok,
                new BackupOptionClickListener(this), R.string.cancel, new DismissDialogListener(this));
        d.setOnKeyListener(new FocusKeyBlockListener(this));
        d.show();
    }

    /** 1003 starts the backup, 1004 the recovery of the chosen entry. */
    void actionPerformed(int action) {
        if (action != 1003 && action != 1004) {
            return;
        }
        final boolean backup = action == 1003;
        showProgress();
        running = true;
        backupCount = 0;
        recoverCount = 0;
        final SmsEntry entry = selectedEntry;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = backup
                        ? new ContactBackupManager().backupContacts(ContactsBackupActivity.this, manager.getSession(), new BackupSessionObserver(ContactsBackupActivity.this))
                        : new ContactBackupManager().recoverContactItem(ContactsBackupActivity.this, manager.getSession(), entry, new RecoverSessionObserver2(ContactsBackupActivity.this));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinished(backup, response != null && "0".equals(response.status));
                    }
                });
            }
        }, "ContactsBackupActivity-run").start();
    }

    private void showProgress() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_backup_progress, null);
        progressText = (TextView) view.findViewById(R.id.message);
        progressText.setText(R.string.preparing_backup);
        view.findViewById(R.id.btnClose).setOnClickListener(new CloseButtonListener(this, new DismissDialogListener(this)));
        progressDialog = new Dialog(this, R.style.menuUploadDialog);
        progressDialog.setContentView(view);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new FocusKeyBlockListener(this));
        progressDialog.show();
    }

    private void onFinished(boolean backup, boolean ok) {
        running = false;
        if (isFinishing()) {
            return;
        }
        CommonUtils.dismissDialogSafely(progressDialog);
        if (!ok) {
            CommonUtils.showToastRes(this, backup ? R.string.contacts_backup_error : R.string.contacts_recover_error);
        } else {
            CommonUtils.showToastRes(this, backup ? R.string.backup_contact_success : R.string.recover_contact_success);
            if (backup) {
                loadList();
            }
        }
    }
}
