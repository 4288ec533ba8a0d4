/*
 * Fills in the contacts version of BackupKindActivity through its overrides. The constructor
 * passes the screen's strings and creates the handler and listeners, each holding this activity.
 * createAdapter builds the list adapter, and setEntries later fills that same adapter with what
 * fetchList returned. runJob either backs up all contacts or restores one entry, with an observer
 * that reports progress. setChoice and progressShown store the state that the dialog listeners and
 * the handler read.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.backup.ContactBackupManager;
import com.qihoo.yunpan.backup.ContactBackup;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * Contacts backup: backs the phone's contacts up to the cloud, or puts one of the listed backups back
 * on the phone.
 */
public class ContactsBackupActivity extends BackupKindActivity {

    /** 0 backs up, 1 recovers; the confirm dialog acts on it. */
    int operationType;
    Dialog progressDialog;
    TextView progressText;
    int recoverCount;

    private BackupListAdapter adapter;

    public ContactsBackupActivity() {
        super(R.string.contacts_backup, R.string.backup_contact_backup_info, R.string.backup_contact_recover_info,
                R.string.backup_contact_success, R.string.recover_contact_success, 1003, "1");
        // The handler, and every listener created below, keep a reference to this activity so they
        // can reach its fields.
        handler = new BackupMessageHandler(this);
        confirmListener = new BackupOptionClickListener(this);
        dismissListener = new DismissDialogListener(this);
        keyListener = new FocusKeyBlockListener(this);
        closeListener = new CloseButtonListener(this, dismissListener);
    }

    @Override
    BaseAdapter createAdapter() {
        // Stores the adapter while returning it, so setEntries updates the adapter the base class
        // shows. setEntries depends on createAdapter having run first.
        return adapter = new BackupListAdapter(this, this, null);
    }

    @Override
    void setEntries(List<SmsEntry> entries) {
        adapter.setItems(entries);
    }

    @Override
    SmsListResponse fetchList() {
        return new ContactBackup().fetchContactList();
    }

    @Override
    BaseResponse runJob(boolean backup, SmsEntry entry) {
        // A backup ignores entry and uses BackupSessionObserver. A recovery restores the given
        // entry, and ContactsRecoverSessionObserver reports to the handler.
        return backup
                ? new ContactBackupManager().backupContacts(this, manager.getSession(), new BackupSessionObserver(this))
                : new ContactBackupManager().recoverContactItem(this, manager.getSession(), entry, new ContactsRecoverSessionObserver(this));
    }

    @Override
    void setChoice(int choice) {
        operationType = choice;
    }

    @Override
    void progressShown(Dialog dialog, TextView text) {
        progressDialog = dialog;
        progressText = text;
        // The count is reset each time the progress dialog appears, so every run counts from zero.
        recoverCount = 0;
    }
}
