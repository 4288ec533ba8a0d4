/*
 * Download tab of the transfer screen. On attach it registers with a TransferManager and receives
 * action ids through actionPerformed; dispatchEvent matches each exact id and stores activeCount
 * and failCount, which the delete dialogs later show. Toolbar clicks pause, resume, retry or
 * delete downloads, and on mobile data resume and retry first request the total size, so a traffic
 * warning may follow. onDetach undoes the listener and the polling.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;

import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TransferManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

public class TransferDownloadFragment extends TansferFragment implements ActionListener {

    /**
     * Passed to the warning raised by the continue button; the warning raised by retry uses the
     * inherited trafficCallback instead.
     */
    com.qihoo.yunpan.phone.helper.dialog.TrafficCallback continueDownloadListener = new TransferDownloadConfirmListener(this);
    /**
     * refreshRunnable is run directly by refresh(), while loadRunnable is posted on attach and
     * removed on detach.
     */
    private final Runnable refreshRunnable = new TransferDownloadRunnable(this);
    private final Runnable loadRunnable = new TransferDownloadPollRunnable(this);
    

    public TransferDownloadFragment(Handler handler, int transferType) {
        super(handler, transferType);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        delAllTransButton.setText(R.string.del_all_download);
    }

    @Override
    public Object actionPerformed(int actionId, Object... params) {
        Object result = Boolean.TRUE;
        // Masking off the low 16 bits groups the ids: 157286436 & ~0xffff gives 157286400, so that
        // id reaches dispatchEvent. Ids from any other group still return TRUE.
        switch (actionId & ~0xffff) {
            case 157286400: {
                result = dispatchEvent(actionId, params);
                break;
            }
        }
        return result;
    }

    /**
     * Returns TRUE for every matched id, even one whose update is dropped, and
     * ActionResult.NOT_HANDLED for an unknown id.
     */
    Object dispatchEvent(int actionId, Object... params) {
        Object result = Boolean.TRUE;
        if (actionId == 157286436) {
            // A non-null first parameter shows the no-download toast and requests the list again;
            // null does nothing.
            if (params[0] != null) {
                CommonUtils.showToastRes(getActivity(), R.string.current_no_job_download);
                transferManager.requestList();
            }
        }
        else if (actionId == 157286434) {
            final com.qihoo.yunpan.core.beans.LogRecord log = (com.qihoo.yunpan.core.beans.LogRecord) params[0];
            if (log != null) {
                // While refreshing or while loadingState is non-zero, updates are dropped and the
                // counters keep their last values. A null log is ignored entirely.
                if (refreshing) return Boolean.TRUE;
                if (loadingState != 0) return Boolean.TRUE;
                // Stores the counts for the delete dialogs, then passes them on with params[3];
                // the last argument is false here and true in the upload tab.
                activeCount = (Integer) params[1];
                failCount = (Integer) params[2];
                updateData(log, (Integer) params[1], (Integer) params[2], (Integer) params[3], false);
            }
        } else if (actionId == 157286426) {
            final com.qihoo.yunpan.phone.helper.adapter.TransferItem data = (com.qihoo.yunpan.phone.helper.adapter.TransferItem) params[0];
            cancelTask(data);
        } else if (actionId == 157286437) {
            final com.qihoo.yunpan.phone.helper.adapter.TransferItem item = (com.qihoo.yunpan.phone.helper.adapter.TransferItem) params[0];
            toggleTask(item);
        } else if (actionId == 157286427) {
            // 重新下载
            if (coreManager.isLoggedIn()) coreManager.getDownloadManager().retryAllFailed();
            // Link-share downloads are retried even when the user is logged out, whereas account
            // downloads are retried only when logged in.
            coreManager.getLinkShareDownloader().retryAllFailed();
        } else if (actionId == 157286432) {
            @SuppressWarnings("unchecked")
            Pair<Long, Long> requestData = (Pair<Long, Long>) params[0];
            // onClick requests the total size with 1 from the continue button and 0 from
            // retry-all. In both cases a warning appears only when the pair's first value is
            // positive.
            if ((Integer) params[1] == 1) {
                // 如果是点击继续下载按钮而触发的提示
                if (requestData.first > 0) {
                    new TrafficWarningHelper(getActivity(), coreManager, R.string.continue_to_download, R.string.continue_to_download, continueDownloadListener);
                }
            } else {
                if (requestData.first > 0) {
                    new com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper(getActivity(), coreManager, R.string.redownload, R.string.redownload, trafficCallback);
                }
            }
        } else {
            result = ActionResult.NOT_HANDLED;
        }
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // coreManager must be set before anything below uses it. An existing transferManager is
        // reused, and the listener added here is removed again in onDetach.
        coreManager = GlobalManager.getInstance();
        if (transferManager == null) {
            transferManager = new TransferManager(coreManager.getSession());
        }
        transferManager.addListener(this);
        // In MODE_THREE the manager starts out paused.
        if (transferType == MODE_THREE) {
            transferManager.setPaused(true);
        }
        // Both requests are made after the listener is registered.
        transferManager.requestEmptyCheckAll();
        transferManager.requestFailedCount();
        handler.post(loadRunnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        transferManager.removeListener(this);
        if (dbHelper != null) dbHelper.close();
        handler.removeCallbacks(loadRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_zone: {
                onBackPressed();
                break;
            }
            case R.id.title: {
                if (listView != null) listView.setSelection(0);
                break;
            }
            case R.id.pause_trans: {
                // Pausing sets the flag and the buttons first. Link-share downloads are paused
                // even when the user is logged out.
                paused = true;
                updateButtons(2);
                if (coreManager.isLoggedIn()) coreManager.getDownloadManager().stopAll();
                coreManager.getLinkShareDownloader().pauseAll();
                break;
            }
            case R.id.continue_trans: {
                // Resuming needs a network connection. On mobile data it only requests the total
                // size, leaving paused and the buttons unchanged until the reply arrives.
                if (!NetworkMonitor.isConnected(getActivity())) {
                    CommonUtils.showToastRes(getActivity(), R.string.network_disabled);
                    return;
                }
                if (NetworkMonitor.isMobile(getActivity())) {
                    transferManager.requestTotalSize(1);
                } else {
                    paused = false;
                    updateButtons(1);
                    if (coreManager.isLoggedIn()) coreManager.getDownloadManager().startAll();
                    coreManager.getLinkShareDownloader().startAll();
                }
                break;
            }
            case R.id.retry_all_fail: {
                if (!NetworkMonitor.isConnected(getActivity())) {
                    CommonUtils.showToastRes(getActivity(), R.string.network_disabled);
                    return;
                }
                // On mobile data, retry likewise only requests the size; on any other network it
                // runs the retry action directly.
                if (NetworkMonitor.isMobile(getActivity())) {
                    transferManager.requestTotalSize(0);
                } else {
                    actionPerformed(157286427);
                }
                break;
            }
            case R.id.del_all_trans: {
                // The delete buttons pass dialog type 1, 0 or 2 on to the confirm listener. When
                // jobs are active, the message includes their count.
                if (activeCount > 0) {
                    showConfirmDialog(getString(R.string.del_all_job_msg, activeCount), R.string.confirm_del_all, R.string.cancel, 1);
                } else {
                    showConfirmDialog(getString(R.string.del_all_job_download), R.string.confirm_del_all, R.string.cancel, 1);
                }
                break;

            }
            case R.id.del_all_fail: {
                showConfirmDialog(String.format(getString(R.string.del_all_fail_job_msg), failCount), R.string.confirm_del_all_fail_job, R.string.cancel, 0);
                break;
            }
            case R.id.del_all: {
                if (activeCount > 0) {
                    showConfirmDialog(getString(R.string.del_all_job_msg, activeCount), R.string.confirm_del_all, R.string.cancel, 2);
                } else {
                    showConfirmDialog(getString(R.string.del_all_job_download), R.string.confirm_empty_all_file, R.string.cancel, 2);
                }
                break;
            }
        }
    }

    /** With finished rows listed (3), the clearing of the finished ones (delete-transfers) shows next to delete-all. */
    @Override
    protected void updateButtons(int whichButton) {
        super.updateButtons(whichButton);
        if (whichButton == 3) {
            CommonUtils.setVisibilityIfChanged(delAllTransButton, View.VISIBLE);
        }
    }

    private void showConfirmDialog(String msg, int positive, int negtive, int type) {
        // Types 0 and 1 add no extra text; any other type, as used by del_all, adds the
        // empty-all-files note.
        String extra = type == 0 || type == 1 ? "" : getString(R.string.confirm_empty_all_file_extra);
        dialog = new DialogFactory().createDoubleVerticalDialog(getActivity(), -1, getString(R.string.confirm_title), msg, positive, new TransferDownloadActionClickListener(this, type), R.string.cancel, new TransferDownloadDismissClickListener(this), false, extra);
        dialog.show();
    }

    @Override
    public void refresh() {
        // The refresh runs only while loadingState is 0; otherwise the call is dropped.
        if (loadingState == 0) refreshRunnable.run();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
