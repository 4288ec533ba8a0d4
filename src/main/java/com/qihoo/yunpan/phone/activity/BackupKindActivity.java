package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.net.response.SmsListResponse;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * A backup screen of one kind (contacts, SMS, call log): backs the phone's data up to the cloud, or
 * puts one of the listed backups back on the phone, with the progress in a dialog. The kind gives the
 * texts, the action codes, the list, the job, and the adapter, handler and listeners that read its fields.
 */
public abstract class BackupKindActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /** The kind's handler and dialog listeners, given in its constructor. */
    Handler handler;
    DialogInterface.OnClickListener confirmListener, dismissListener;
    DialogInterface.OnKeyListener keyListener;
    View.OnClickListener closeListener;
    int backupCount;

    final GlobalManager manager = GlobalManager.getInstance();
    private final int titleId, backupInfoId, recoverInfoId, backupSuccessId, recoverSuccessId, backupAction;
    /** The kind as BackupRecordActivity takes it: "1" contacts, "2" SMS, "9" call logs. */
    private final String recordType;
    private BaseAdapter adapter;
    private TextView emptyView;
    private SmsEntry selectedEntry;
    private Dialog progressDialog;
    /**
     * True while a job runs; confirm does nothing then, so jobs never overlap.
     */
    private boolean running;

    /** backupAction starts the backup, backupAction + 1 the recovery of the chosen entry. */
    BackupKindActivity(int titleId, int backupInfoId, int recoverInfoId, int backupSuccessId, int recoverSuccessId, int backupAction,
            String recordType) {
        this.recordType = recordType;
        this.titleId = titleId;
        this.backupInfoId = backupInfoId;
        this.recoverInfoId = recoverInfoId;
        this.backupSuccessId = backupSuccessId;
        this.recoverSuccessId = recoverSuccessId;
        this.backupAction = backupAction;
    }

    abstract BaseAdapter createAdapter();

    abstract void setEntries(List<SmsEntry> entries);

    /** The backups made so far, from the server; runs off the main thread. */
    abstract SmsListResponse fetchList();

    /** Backs up, or puts the entry back; runs off the main thread. */
    abstract BaseResponse runJob(boolean backup, SmsEntry entry);

    /** Keeps 0 (back up) or 1 (recover) where the confirm listener reads it. */
    abstract void setChoice(int choice);

    /** Keeps the progress dialog and its text where the kind's handler and listeners read them; a job starts. */
    abstract void progressShown(Dialog dialog, TextView text);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactsbackup);
        mActionBar.setTitle(titleId);
        adapter = createAdapter();
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        emptyView = (TextView) findViewById(R.id.empty);
        findViewById(R.id.btnOK).setOnClickListener(this);
        loadList();
    }

    /** Asks the server for the backups made so far. */
    private void loadList() {
        // The server call runs off the main thread; the result comes back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SmsListResponse response = fetchList();
                // handler must be set in the kind's constructor, or this post throws
                // NullPointerException.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response shows as an empty list.
                        showList(response == null ? null : response.entries);
                    }
                });
            }
        }, getClass().getSimpleName() + "-list").start();
    }

    private void showList(List<SmsEntry> entries) {
        // The answer may arrive after the screen closed; it is then dropped.
        if (isFinishing()) {
            return;
        }
        setEntries(entries);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(entries == null || entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        setChoice(0);
        confirm(getString(backupInfoId));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered for the recover job, which reads it when the confirm listener calls
        // actionPerformed.
        selectedEntry = (SmsEntry) adapter.getItem(position);
        setChoice(1);
        confirm(getString(recoverInfoId));
    }

    /** A long press on a backup opens all the backups of this kind kept on the server, to put one back or delete it. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BackupRecordActivity.start(this, recordType);
        return true;
    }

    private void confirm(String message) {
        if (running) {
            return;
        }
        Dialog d = DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt), message, R.string.ok,
                confirmListener, R.string.cancel, dismissListener);
        d.setOnKeyListener(keyListener);
        d.show();
    }

    void actionPerformed(int action) {
        // Codes of other kinds are ignored: with backupAction 1012 only 1012 (back up) and 1013
        // (recover) run.
        if (action != backupAction && action != backupAction + 1) {
            return;
        }
        final boolean backup = action == backupAction;
        showProgress();
        // Set before the thread starts, so a second confirm is ignored at once.
        running = true;
        backupCount = 0;
        // Read now, so a later tap on another entry does not change the job that runs.
        final SmsEntry entry = selectedEntry;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = runJob(backup, entry);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status "0" counts as success; a null response fails.
                        onFinished(backup, response != null && "0".equals(response.status));
                    }
                });
            }
        }, getClass().getSimpleName() + "-run").start();
    }

    private void showProgress() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_backup_progress, null);
        TextView text = (TextView) view.findViewById(R.id.message);
        text.setText(R.string.preparing_backup);
        view.findViewById(R.id.btnClose).setOnClickListener(closeListener);
        progressDialog = new Dialog(this, R.style.menuUploadDialog);
        // The kind gets the dialog and its text before it is shown, so its handler can update it
        // from the first message.
        progressShown(progressDialog, text);
        progressDialog.setContentView(view);
        // Not cancelable by back or outside touch; only the close button and the key listener act
        // on it.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.show();
    }

    private void onFinished(boolean backup, boolean ok) {
        // Cleared even when finishing, so the flag never stays set.
        running = false;
        if (isFinishing()) {
            return;
        }
        CommonUtils.dismissDialogSafely(progressDialog);
        if (!ok) {
            // Every kind shows the contacts error texts.
            CommonUtils.showToastRes(this, backup ? R.string.contacts_backup_error : R.string.contacts_recover_error);
        } else {
            CommonUtils.showToastRes(this, backup ? backupSuccessId : recoverSuccessId);
            if (backup) {
                // After a backup the list reloads to show the new one; a recovery leaves it as is.
                loadList();
            }
        }
    }
}
