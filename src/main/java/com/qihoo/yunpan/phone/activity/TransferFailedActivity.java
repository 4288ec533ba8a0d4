package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TransferManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.TransFailAdapter;
import com.qihoo.yunpan.phone.helper.adapter.TransFailHolder;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

/**
 * The failed uploads and downloads: retry one, retry all, or clear them all.
 */
public class TransferFailedActivity extends ActivityBase implements ActionListener, AdapterView.OnItemClickListener,
        View.OnClickListener {

    /** The open dialog of this screen, one at a time. */
    static Dialog dialog;

    GlobalManager coreManager;
    TransFailAdapter adapter;

    private TransferManager transferManager;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_fail_main);
        mActionBar.setTitle(R.string.failed_jobs_title);
        coreManager = GlobalManager.getInstance();
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btnRetry).setOnClickListener(this);
        findViewById(R.id.btnClear).setOnClickListener(this);
        transferManager = new TransferManager(coreManager.getSession());
        // Cursors come back asynchronously under action 157286430, which actionPerformed handles.
        transferManager.addListener(this, 157286430);
        reload();
    }

    @Override
    protected void onDestroy() {
        // Before teardown, the listener is removed, the current cursor closed and the open dialog
        // dismissed.
        transferManager.removeListener(this);
        if (adapter != null) {
            adapter.closeCursor();
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    void reload() {
        transferManager.requestAllCursors();
    }

    @Override
    public Object actionPerformed(int action, Object... args) {
        if (action == 157286430) {
            Cursor cursor = (Cursor) args[0];
            // The previous adapter's cursor is closed before a new adapter replaces it.
            if (adapter != null) {
                adapter.closeCursor();
            }
            adapter = new TransFailAdapter(cursor, this, coreManager);
            listView.setAdapter(adapter);
            // Once no failed job is left, the screen returns RESULT_OK and closes.
            if (cursor.getCount() == 0) {
                setResult(RESULT_OK);
                finish();
            }
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRetry) {
            new TrafficWarningHelper(this, coreManager, R.string.retry_all_fail_job, R.string.continue_trans,
                    new TransferFailedCallback(this));
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.transfer_tip_dlg, null);
            ((TextView) view.findViewById(R.id.message)).setText(getString(R.string.del_all_fail_job_msg, adapter.getCount()));
            view.findViewById(R.id.btnOK).setOnClickListener(new TransferFailedCancelListener(this));
            view.findViewById(R.id.btnCancel).setOnClickListener(new TransferFailedHideListener(this));
            showDialog(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TransFailHolder holder = (TransFailHolder) view.getTag();
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_double_vertical_transinfo, null);
        ((TextView) content.findViewById(R.id.title)).setText(holder.nameView.getText());
        ((TextView) content.findViewById(R.id.message)).setText(holder.reasonView.getText());
        content.findViewById(R.id.icon).setOnClickListener(new TransferFailedCloseListener(this));
        // The retry is bound to this row's status and row id.
        content.findViewById(R.id.btnOK).setOnClickListener(new TransferFailedRetryListener(this, holder.status, id));
        content.findViewById(R.id.btnCancel).setOnClickListener(new TransferFailedDismissListener(this));
        content.findViewById(R.id.mobile_notify).setOnClickListener(new TransferFailedBackListener(this));
        showDialog(content);
        // Whatever the dialog does to the job, the list shows it afterwards.
        dialog.setOnDismissListener(new ReloadOnDismiss(this));
    }

    private void showDialog(View content) {
        // The dialog showing now is dismissed first, so the static field only ever holds the
        // latest one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.menuUploadDialog);
        dialog.setContentView(content);
        dialog.show();
    }

    static class ReloadOnDismiss implements android.content.DialogInterface.OnDismissListener {
        final TransferFailedActivity activity;

        ReloadOnDismiss(TransferFailedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(android.content.DialogInterface d) {
            // Posted, so the reload runs after the dismiss callback returns.
            activity.listView.post(new TransferFailedRefreshRunnable(activity));
        }
    }
}
