package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.backup.CallLogBackup;
import com.qihoo.yunpan.backup.CallLogBackupManager;
import com.qihoo.yunpan.backup.ContactBackup;
import com.qihoo.yunpan.backup.ContactBackupManager;
import com.qihoo.yunpan.backup.IdataApiClient;
import com.qihoo.yunpan.backup.SmsBackupClient;
import com.qihoo.yunpan.backup.SmsBackupController;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.net.response.BackupQuery;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.RecordsResponse;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * The backups of one kind kept on the server ("1" contacts, "2" SMS, "9" call logs): put one back
 * on the phone, or delete it.
 */
public class BackupRecordActivity extends ActivityBase {

    /**
     * Key of the intent extra with the kind code. start() writes it and onCreate reads it.
     */
    static final String EXTRA_BACKUP_TYPE = "backup_type";

    String backupType;
    /** The unit after the item count of a record. */
    String unitText;
    final View.OnClickListener itemClickListener = new BackupRecordClickListener(this);
    final Handler handler = new BackupRecordHandler(this);
    BackupQuery selectedRecord;
    CustomDialog confirmDialog;
    Dialog progressDialog;
    TextView progressText;
    int recoverCount;

    private BackupRecordAdapter adapter;
    private View listView;
    private View progressView;
    private View emptyView;
    private View netErrorView;

    public static void start(Context context, String backupType) {
        Intent intent = new Intent(context, BackupRecordActivity.class);
        intent.putExtra(EXTRA_BACKUP_TYPE, backupType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_record);
        // A missing extra (null) or any code other than "2" or "9" falls back to contacts "1".
        // Later branches therefore only ever see these three codes.
        backupType = getIntent().getStringExtra(EXTRA_BACKUP_TYPE);
        if ("2".equals(backupType)) {
            unitText = "条短信";
        } else if ("9".equals(backupType)) {
            unitText = "条通话记录";
        } else {
            backupType = "1";
            unitText = "个联系人";
        }
        // The same click listener serves every row. A row click is expected to set selectedRecord
        // before recoverRecord or deleteRecord runs.
        adapter = new BackupRecordAdapter(this, this, itemClickListener);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        listView = list;
        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        netErrorView = findViewById(R.id.netLayout);
        findViewById(R.id.btnRetry).setOnClickListener(new ProgressClickListener(this));
        loadRecords();
    }

    void updateUI(BackupSmsViewState state) {
        CommonUtils.setVisibilityIfChanged(listView, state == BackupSmsViewState.List ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(progressView, state == BackupSmsViewState.Progress ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(emptyView, state == BackupSmsViewState.Empty ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(netErrorView, state == BackupSmsViewState.NetError ? View.VISIBLE : View.GONE);
    }

    /** Asks the server for the records of this kind. */
    void loadRecords() {
        // The progress view is shown before the request starts, so the list, empty and error views
        // stay hidden while it runs.
        updateUI(BackupSmsViewState.Progress);
        // The kind is copied into a final local so the worker thread reads a fixed value.
        final String type = backupType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RecordsResponse response;
                if ("2".equals(type)) {
                    response = new SmsBackupClient().fetchRecordsByPage(IdataApiClient.PAGE_SIZE);
                } else if ("9".equals(type)) {
                    response = new CallLogBackup().fetchCallLogDetail(IdataApiClient.PAGE_SIZE);
                } else {
                    response = new ContactBackup().fetchContactDetail(IdataApiClient.PAGE_SIZE);
                }
                // The result goes back through handler, so showRecords changes the views off the
                // worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showRecords(response);
                    }
                });
            }
        }, "BackupRecordActivity-list").start();
    }

    private void showRecords(RecordsResponse response) {
        // The response can arrive after the screen is closing. It is then dropped and no view is
        // touched.
        if (isFinishing()) {
            return;
        }
        // A null response means the request failed. The network error view is shown, and its retry
        // button calls loadRecords again.
        if (response == null) {
            updateUI(BackupSmsViewState.NetError);
            return;
        }
        List<BackupQuery> records = response.records;
        adapter.setRecords(records);
        // A null list and an empty list both show the empty view.
        updateUI(records == null || records.isEmpty() ? BackupSmsViewState.Empty : BackupSmsViewState.List);
    }

    /** Puts the selected record back on the phone, with the progress in a dialog. */
    void recoverRecord() {
        // The selection is read once. A new selection made while the job runs does not change
        // which record is restored.
        final BackupQuery record = selectedRecord;
        if (record == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_backup_progress, null);
        progressText = (TextView) view.findViewById(R.id.message);
        progressDialog = new Dialog(this, R.style.menuUploadDialog);
        progressDialog.setContentView(view);
        // The dialog cannot be cancelled. It stays open until the worker posts its result.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Starts at 0 for every restore.
        recoverCount = 0;
        final String type = backupType;
        // The session is read on the UI thread before the worker starts.
        final AppComponents session = GlobalManager.getInstance().getSession();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BackupRecordRecoverObserver observer = new BackupRecordRecoverObserver(BackupRecordActivity.this);
                final BaseResponse response;
                if ("2".equals(type)) {
                    response = new SmsBackupController().restoreSmsRecord(BackupRecordActivity.this, session, record, observer);
                } else if ("9".equals(type)) {
                    response = new CallLogBackupManager().recoverCallLogQuery(BackupRecordActivity.this, session, record, observer);
                } else {
                    response = new ContactBackupManager().recoverContactQuery(BackupRecordActivity.this, session, record, observer);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen is finishing, the result is ignored. onDestroy has already
                        // closed the dialog.
                        if (isFinishing()) {
                            return;
                        }
                        CommonUtils.dismissDialogSafely(progressDialog);
                        // Only status "0" counts as success. A null response shows the failure
                        // toast.
                        boolean ok = response != null && "0".equals(response.status);
                        CommonUtils.showToast(BackupRecordActivity.this, ok ? "恢复完成" : getString(R.string.operation_failed));
                    }
                });
            }
        }, "BackupRecordActivity-recover").start();
    }

    /** Deletes the selected record on the server and drops it from the list. */
    void deleteRecord() {
        final BackupQuery record = selectedRecord;
        if (record == null) {
            return;
        }
        // The progress dialog stays up until the worker's result is posted back.
        setProgressDialogVisibility(true);
        final String type = backupType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response;
                if ("2".equals(type)) {
                    response = new SmsBackupClient().submitSyncRecord(record);
                } else if ("9".equals(type)) {
                    response = new CallLogBackup().checkCallLogBackup(record);
                } else {
                    response = new ContactBackup().checkContactBackup(record);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        setProgressDialogVisibility(false);
                        // The record leaves the list only on status "0". Any other status keeps it
                        // and shows a toast.
                        if (response != null && "0".equals(response.status)) {
                            adapter.removeRecord(record);
                            // Removing the last record switches to the empty view.
                            if (adapter.getCount() == 0) {
                                updateUI(BackupSmsViewState.Empty);
                            }
                        } else {
                            CommonUtils.showToastRes(BackupRecordActivity.this, R.string.del_fail);
                        }
                    }
                });
            }
        }, "BackupRecordActivity-delete").start();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed here so neither outlives the activity's window.
        CommonUtils.dismissDialogSafely(confirmDialog);
        CommonUtils.dismissDialogSafely(progressDialog);
        super.onDestroy();
    }
}
