/*
 * Debounced click router for the single-file download screen that branches on the clicked view's
 * id. It drives the activity's download task through the download manager by pausing, resuming or
 * starting a fresh download. It also sets the downloadPaused, openAfterDownload and redownloading
 * flags on the activity and switches which status views are shown. Retry and open-file check
 * connectivity first and show a toast when offline. The remaining branches pick the video quality,
 * play online or go back.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.widget.DebouncedClickListener;
import com.qihoo.yunpannew.R;

import java.io.File;

class DownloadClickListener extends DebouncedClickListener {
    final DownloadSingleFileActivity activity;

    DownloadClickListener(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        int id = v.getId();
        if (id == R.id.stop_download) {
            // Pausing applies only to an unfinished download, but the stopped state is shown
            // either way.
            if (!this.activity.downloadFinished) {
                this.activity.manager.getDownloadManager().pause(this.activity.downloadTask);
                this.activity.downloadPaused = true;
            }
            DownloadSingleFileActivity.setDownloadingState(this.activity, true);
            this.activity.showStoppedState();
            // In the setVisibilityAll calls, 8 is View.GONE and 0 is View.VISIBLE.
            CommonUtils.setVisibilityAll(8, new View[]{this.activity.progressView});
        } else if (id == R.id.retry) {
            if (NetworkMonitor.isConnected(this.activity)) {
                this.activity.manager.getDownloadManager().resume(this.activity.downloadTask);
                CommonUtils.setVisibilityAll(8, new View[]{this.activity.failedView, this.activity.retryView});
                DownloadSingleFileActivity.startDownload(this.activity, false);
                CommonUtils.setVisibilityAll(0, new View[]{this.activity.progressView});
                return;
            }
            CommonUtils.showToastRes(this.activity, R.string.network_disabled);
        } else if (id == R.id.open_file) {
            // With no local file, a paused task is resumed. Otherwise a fresh download starts and
            // is marked to open the file when it completes.
            if (!this.activity.fileExists) {
                if (NetworkMonitor.isConnected(this.activity)) {
                    if (this.activity.downloadPaused) {
                        this.activity.manager.getDownloadManager().resume(this.activity.downloadTask);
                        this.activity.downloadPaused = false;
                        DownloadSingleFileActivity.setDownloadingState(this.activity, false);
                        return;
                    }
                    this.activity.openAfterDownload = true;
                    this.activity.statusText.setText(R.string.opening_file_need_down);
                    CommonUtils.setVisibilityAll(8, new View[]{this.activity.openFileView, this.activity.retryView});
                    DownloadSingleFileActivity.setDownloadingState(this.activity, false);
                    this.activity.redownloading = true;
                    // Any earlier local file and its ".tmp" sibling are deleted before downloading
                    // again, so nothing left over from a previous attempt remains.
                    if (this.activity.localFile != null && this.activity.localFile.exists()) {
                        this.activity.localFile.delete();
                    }
                    // The ".tmp" sibling is only looked up when localFile is set.
                    File file = this.activity.localFile != null ? new File(this.activity.localFile.getAbsolutePath() + ".tmp") : null;
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    this.activity.downloadFile(this.activity.node);
                    return;
                }
                CommonUtils.showToastRes(this.activity, R.string.network_disabled);
                return;
            }
            // The file already exists, so it is opened directly. This dereferences localFile,
            // which requires localFile to be set whenever fileExists is true.
            FileUtils.openFile(this.activity, this.activity.node, this.activity.localFile.getAbsolutePath());
        } else if (id == R.id.playVideoOrigin) {
            // The original option stores 0 and the normal option stores 1, and playVideoOnline
            // receives that value. The two options swap the checked and unchecked drawables so
            // that only one appears checked.
            this.activity.videoQuality = 0;
            this.activity.normalVideoOption.setCompoundDrawables(this.activity.uncheckedDrawable, null, null, null);
            this.activity.originVideoOption.setCompoundDrawables(this.activity.checkedDrawable, null, null, null);
        } else if (id == R.id.playVideoNormal) {
            this.activity.videoQuality = 1;
            this.activity.normalVideoOption.setCompoundDrawables(this.activity.checkedDrawable, null, null, null);
            this.activity.originVideoOption.setCompoundDrawables(this.activity.uncheckedDrawable, null, null, null);
        } else if (id == R.id.open_video_online) {
            DownloadSingleFileActivity.playVideoOnline(this.activity, this.activity.videoQuality);
        } else if (id == R.id.left_zone) {
            this.activity.goBack();
        }
    }
}
