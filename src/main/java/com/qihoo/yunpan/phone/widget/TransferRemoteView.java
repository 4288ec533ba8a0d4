/*
 * Keeps a transfer notification's remote layout in step with upload and download progress. It
 * registers as an ActionListener on the global transfer progress manager and on a TransferManager
 * it creates itself. It then asks the node manager for the paused and dirty counts, whose replies
 * come back through actionPerformed. Progress actions go through handleAction to updateTransfer,
 * which either fills the progress, count and speed views or switches to a finished or failure view
 * through showFinishedView. The TransferNotificationCallback given to setRefreshListener is called
 * after each update, and release or removeListener unregisters from the progress manager.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TransferManager;
import com.qihoo.yunpan.core.manager.job.TransferSummary;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;

public class TransferRemoteView extends RemoteViews implements ActionListener {
	private static final String TAG = "TransferRemoteView";
	/**
	 * Message what that showFinishedView queues on handler with a 5000 ms delay.
	 */
	private static final int ACTIVE_FLAG = 1;
	private static final int MAX_PROGRESS = 100;

	private boolean enabled = true;
	/**
	 * Last visibility given to the progress bar, recorded by the setViewVisibility override
	 * because RemoteViews only queues actions and cannot be read back; restoreProgressViews tests
	 * it for View.GONE.
	 */
	private int progressVisibility = View.VISIBLE;

	/**
	 * Counts reported by the paused and dirty status actions; the user-paused branch of
	 * handleAction calls notifyRefresh(false) only when all four are 0.
	 */
	private long userPausedSize = 0;
	private long waitingPausedSize = 0;
	private long autoPausedSize = 0;
	private long dirtyCount = 0;

	private Resources resources;
	private TransferManager transferStatus;
	private TransferNotificationCallback refreshListener;
	/**
	 * Written only by showFinished in this class, to the kind of transfer that just completed.
	 */
	public TransferType status = TransferType.DEFAULT;

	private Context context;

	/**
	 * Target of the delayed ACTIVE_FLAG message sent after a finished or failure view is shown.
	 */
	private Handler handler = new ResetHandler(this);

	public TransferRemoteView(Context context) {
		super(context.getPackageName(), R.layout.upload_notification);
		init(context);
	}

	public TransferRemoteView(Context context, int layout) {
		// A layout of -1 falls back to the default upload notification layout.
		super(context.getPackageName(), (layout == -1) ? R.layout.upload_notification : layout);
		init(context);
	}

	/**
	 * Skips init, so a view built this way registers no listeners and has no context or resources
	 * for the status messages.
	 */
	private TransferRemoteView(String packageName, int layout) {
		super(packageName, layout);
	}

	/**
	 * Must run before any update, because context and resources are used by every status message.
	 * It registers with both listener sources and then requests the paused and dirty counts, which
	 * arrive later through actionPerformed.
	 */
	private void init(Context context) {
		this.context = context;
		GlobalManager.getInstance().getTransferProgressManager().addListener(this);
		this.resources = context.getResources();

		// transferStatus has no initializer, so on the public constructors it is always null here.
		// Each view therefore gets its own TransferManager, which also reports to actionPerformed
		// and supplies the sizes read in updateTransfer.
		if (transferStatus == null) {
			transferStatus = new TransferManager(GlobalManager.getInstance().getSession());
			transferStatus.addListener(this);
		}
		refreshState();
	}

	@Override
	public Object actionPerformed(int action, Object... args) {
		// Stays NOT_HANDLED unless a branch below handles the action.
		Object result = ActionResult.NOT_HANDLED;

		// the upper 16 bits select the action group
		switch (action & 0xFFFF0000) {
		// Masked value of the progress action group; the full action code is handed on to
		// handleAction.
		case 163840000:
			result = this.handleAction(action, args);
			break;
		// In this group one action re-requests the counts and returns true, while another only
		// asks the callback to cancel and leaves the result NOT_HANDLED.
		case 399769600:
			if (action == 399769604) {
				refreshState();
				result = true;
			} else if (action == 399769601) {
				notifyRefresh(false);
			}
			break;
		}
		return result;
	}

	/**
	 * Counts are requested only while a user is logged in; the answers come back as the status
	 * actions handled in handleAction.
	 */
	private void refreshState() {
		GlobalManager globalManager = GlobalManager.getInstance();
		if (globalManager != null && globalManager.isLoggedIn()) {
			globalManager.getNodeManager().requestUserPaused();
			globalManager.getNodeManager().requestNetworkPaused();
			globalManager.getNodeManager().requestDirtyRunning();
		}
	}

	/**
	 * Progress is on a 0 to 100 scale and the bar is never indeterminate.
	 */
	private void setProgress(int value) {
		this.setProgressBar(R.id.progressbar, MAX_PROGRESS, value, false);
	}

	public void setRefreshListener(TransferNotificationCallback l) {
		refreshListener = l;
	}

	public void setNotificationCallback(TransferNotificationCallback l) {
		setRefreshListener(l);
	}

	public void release() {
		GlobalManager.getInstance().getTransferProgressManager().removeListener(this);
	}

	/**
	 * For the started, progress and toast-progress actions args[0] is a TransferSummary; for the
	 * four status actions it is a Long count. Each handled action returns Boolean.TRUE, and any
	 * other action returns NOT_HANDLED.
	 */
	private Object handleAction(int action, Object... args) {
		Object result = ActionResult.NOT_HANDLED;

		// transfer started
		if (action == 163840003) {
			CommonUtils.showToastWithDuration(context, "开始传输文件", false);
		}
		// transfer started, progress or toast progress
		if (action == 163840003 || action == 163840004 || action == 163840005) {
			final TransferSummary summary = (TransferSummary) args[0];
			// A stopped summary is always drawn so that the finished or failure view appears; a
			// running one is drawn only while enabled.
			if (!summary.running) {
				this.updateTransfer(summary);
			} else {
				if (this.enabled) {
					this.updateTransfer(summary);
				}
			}
			// Runs after every progress action, even when a running summary was not drawn.
			notifyRefresh(true);
			result = Boolean.TRUE;
		} else if (action == 163840006) {
			Logger.info(TAG, "Actions.TransProgress.TRANSFER_STATUS_AUTO_PAUSED");
			this.autoPausedSize = (Long) args[0];
			// The auto-paused and waiting-paused notices appear only when nothing is transferring
			// and the count is above 0, but the count is stored either way.
			if (!GlobalManager.getInstance().getTransferProgressManager().isTransferring() && this.autoPausedSize > 0) {
				this.showFailure(resources.getString(R.string.mobile_network_pause_job, resources.getString(R.string.transfer), this.autoPausedSize));
			}
			result = Boolean.TRUE;
		} else if (action == 163840008) {
			Logger.info(TAG, "Actions.TransProgress.TRANSFER_STATUS_WAITING_PAUSED");
			this.waitingPausedSize = (Long) args[0];
			if (!GlobalManager.getInstance().getTransferProgressManager().isTransferring() && this.waitingPausedSize > 0) {
				this.showFailure(resources.getString(R.string.waiting_network_pause_job, resources.getString(R.string.transfer), waitingPausedSize));
			}
			result = Boolean.TRUE;
		} else if (action == 163840009) {
			Logger.info(TAG, "Actions.TransProgress.TRANSFER_STATUS_DIRTY_RUNNING");
			this.dirtyCount = (Long) args[0];
			// The dirty notice does not depend on whether a transfer is running.
			if (this.dirtyCount > 0) {
				this.showFailure(resources.getString(R.string.job_dirty_found, this.dirtyCount));
			}
			result = Boolean.TRUE;
		} else if (action == 163840007) {
			Logger.info(TAG, "Actions.TransProgress.TRANSFER_STATUS_USER_PAUSED");
			// Unlike the other counts, the user-paused count is stored only when nothing is
			// transferring, so while a transfer runs the check below still sees the previous
			// value.
			if (!GlobalManager.getInstance().getTransferProgressManager().isTransferring()) {
				this.userPausedSize = (Long) args[0];
				if (this.userPausedSize > 0) {
					this.showFailure(resources.getString(R.string.job_paused, this.userPausedSize));
				}
			}

			if (userPausedSize == 0 && waitingPausedSize == 0 && autoPausedSize == 0 && dirtyCount == 0) {
				notifyRefresh(false);
				Logger.info(TAG, "这块逻辑不太清楚  暂时不作处理");
			}

			result = Boolean.TRUE;
		}
		return result;
	}

	/**
	 * true calls onTransferStarted on the callback and false calls cancelNotification(false); with
	 * no callback only a warning is logged.
	 */
	void notifyRefresh(boolean isCancel) {
		if (refreshListener != null) {
			if (isCancel) {
				refreshListener.onTransferStarted();
			} else {
				refreshListener.cancelNotification(false);
			}
		} else {
			Logger.info(TAG, "Warn : mOnRefreshNotifityListener is null");
		}
	}

	/**
	 * A running summary fills in progress, file count and speed. A stopped one with no successes
	 * and some failures shows a failure message for its kind; otherwise the TransferManager sizes
	 * choose between a pause notice and the finished view.
	 */
	public void updateTransfer(final TransferSummary summary) {
		// 重置为通知栏默认显示状态
		restoreProgressViews();

		if (summary.running) {
			if (this.enabled) {
				this.setProgress(summary.getProgress());
				int waitingType = getWaitingType(summary);
				updateFileCount(waitingType, summary);
				int runningSpeedType = getTransferType(summary);
				updateSpeed(runningSpeedType, summary);
			}
		} else if (!summary.running) {
			if(summary.successCount==0 && summary.failedCount > 0){
				showFailedMessage(summary.kind,summary.failedCount);
			}else{
				Logger.info(TAG, "出现异常...");
				// queueShutdown holds whether the transfer queue is shut down. Nothing below acts once
				// it is shut down.
				boolean queueShutdown = GlobalManager.getInstance().getTransferProgressManager().isShutdown();
				long mobileSize = transferStatus.getTotalSize();
				long wifiSize = transferStatus.getRemainingSize();
				// Example: sizes of 5 total, 0 remaining and 0 done sum to 5, which equals the
				// first size, so the mobile-network pause message shows. 0, 5, 0 shows the
				// waiting-network message, 2, 3, 0 shows the generic paused message, and all zeros
				// show the finished view.
				long totalSize = mobileSize + wifiSize + transferStatus.getDoneSize();
				if (!queueShutdown) {
					if (totalSize > 0) {
						if (mobileSize > 0 && mobileSize == totalSize) {
							this.showFailure(resources.getString(R.string.mobile_network_pause_job, resources.getString(R.string.transfer), totalSize));
						} else if (wifiSize > 0 && wifiSize == totalSize) {
							this.showFailure(resources.getString(R.string.waiting_network_pause_job, resources.getString(R.string.transfer), totalSize));
						} else {
							this.showFailure(resources.getString(R.string.job_paused, String.valueOf(totalSize)));
						}
					} else {
						this.showFinished(summary);
					}
				}
			}
		}

	}

	private void setStatusText(int viewId, String text) {
		this.setTextViewText(viewId, text);
	}

	/** 显示网络传输速度 */
	private void updateSpeed(int runningSpeedType, TransferSummary summary) {
		Logger.info(TAG, "Up:" + summary.uploadSpeed);
		Logger.info(TAG, "Down:" + summary.downloadSpeed);
		Logger.info(TAG, "Progress:" + summary.getProgress());

		// 2 = upload, 1 = download, 0 = idle, 3 = both
		if (runningSpeedType == 2) {
			Logger.info(TAG, "setSpeedByRunningSpeedType-TRANSFER_TYPE_UPLOAD");

			int upload_speed = summary.uploadSpeed;

			String msg = "";
			// While the upload speed is under 1024 and progress is below 1, the up_speed view
			// shows the job_cal_hash string instead of a speed.
			if (upload_speed < 1024 && summary.getProgress() < 1) {
				msg = resources.getString(R.string.job_cal_hash);
			}
			this.setStatusText(R.id.up_speed, TextUtils.isEmpty(msg) ? resources.getString(R.string.file_list_transfer_up_speed, "↑ " + CommonUtils.formatFileSize(upload_speed)) : msg);
			this.setViewVisibility(R.id.up_speed, View.VISIBLE);
			this.setViewVisibility(R.id.down_speed, View.INVISIBLE);
			this.setStatusText(R.id.copywriter, "星河网盘正在上传");
		} else if (runningSpeedType == 1) {
			Logger.info(TAG, "setSpeedByRunningSpeedType-TRANSFER_TYPE_DOWNLOAD");
			// The download speed reuses the same format string as the upload speed.
			this.setStatusText(R.id.down_speed, resources.getString(R.string.file_list_transfer_up_speed, "↓ " + CommonUtils.formatFileSize(summary.downloadSpeed)));
			this.setViewVisibility(R.id.up_speed, View.INVISIBLE);
			this.setViewVisibility(R.id.down_speed, View.VISIBLE);
			this.setStatusText(R.id.copywriter, "星河网盘正在下载");
		} else if (runningSpeedType == 0) {
			Logger.info(TAG, "runningSpeedType == 0");
		}else if (runningSpeedType == 3) {
            Logger.info(TAG, "setSpeedByRunningSpeedType-TRANSFER_TYPE_BOTH");
            // With both directions active, the speeds are set as bare formatted sizes without the
            // format string.
            setStatusText(R.id.down_speed, "↓ " + CommonUtils.formatFileSize(summary.downloadSpeed));
            setStatusText(R.id.up_speed, "↑ " + CommonUtils.formatFileSize(summary.uploadSpeed));
            setViewVisibility(R.id.up_speed, View.VISIBLE);
            setViewVisibility(R.id.down_speed, View.VISIBLE);
            setStatusText(R.id.copywriter, "星河网盘正在传输");
        }
	}

	/**
	 * Example: an upload speed of 500 and a download speed of 0 give 2, two nonzero speeds give 3,
	 * and two zeros give 0. These are the codes that updateSpeed tests.
	 */
	private int getTransferType(TransferSummary summary) {
		int runningSpeedType = 0;
		if (summary.uploadSpeed != 0 && summary.downloadSpeed != 0) {
			runningSpeedType = 3;
		} else if (summary.uploadSpeed != 0) {
			runningSpeedType = 2;
		} else if (summary.downloadSpeed != 0) {
			runningSpeedType = 1;
		} else {
			runningSpeedType = 0;
		}
		return runningSpeedType;
	}

	/** 设置传输文件数 */
	private void updateFileCount(int waitingType, TransferSummary summary) {
		// resId stays 0 when nothing is waiting, and the last view then keeps its previous text.
		// The number shown is totalCount, not the upload or download count.
		int resId = 0;

		if (waitingType == 3) {
			resId = R.string.file_list_transfer_file_count;
		} else if (waitingType == 2) {
			resId = R.string.file_list_uploading_file_count;
		} else if (waitingType == 1) {
			resId = R.string.file_list_downloading_file_count;
		}

		if (resId != 0) {
			this.setStatusText(R.id.last, resources.getString(resId, String.valueOf(summary.totalCount)));
		}
	}

	/**
	 * Uses the same 0 to 3 coding as getTransferType, but based on waiting counts: an upload count
	 * of 2 and a download count of 0 give 2. Negative counts fall through to 0.
	 */
	private int getWaitingType(TransferSummary summary) {
		int uploadFileCount = summary.uploadCount;// 等待上传数
		int downFileCount = summary.downloadCount;// 等待下载数
		int type;
		if (uploadFileCount > 0 && downFileCount > 0) {
			// 都显示{传输}
			type = 3;
		} else if (uploadFileCount > 0 && downFileCount == 0) {
			// 仅显示上传{上传}
			type = 2;
		} else if (uploadFileCount == 0 && downFileCount > 0) {
			// 仅显示下载{下载}
			type = 1;
		} else {
			type = 0;
		}
		return type;
	}

	/** 传输完成的提示 */
	private void showFinished(TransferSummary summary) {
		int resId = 0;

		// Kinds 3, 2 and 1 each pick the combined, upload or download finished string, set status
		// to match and show a toast.
		if(summary.kind==3){
			resId = R.string.file_list_transfer_finished_ok;
			status = TransferType.BOTH;
            CommonUtils.showToastWithDuration(context, "传输完成", false);
		}else if(summary.kind==2){
			resId = R.string.file_list_uploading_finished_ok;
			status = TransferType.UPLOAD;
            CommonUtils.showToastWithDuration(context, "上传完成", false);
		}else if(summary.kind==1){
			resId = R.string.file_list_downloading_finished_ok;
			status = TransferType.DOWNLOAD;
            CommonUtils.showToastWithDuration(context, "下载完成", false);
		}

		// With no successes, the first four characters of the string are shown instead of
		// formatting it with a count.
		if (summary.successCount == 0) {
			this.setStatusText(R.id.finsh, resources.getString(resId).substring(0, 4));
		} else {
			this.setStatusText(R.id.finsh, resources.getString(resId, summary.successCount));
		}
		
		showFinishedView();
		// The finished background is set after showFinishedView, and restoreProgressViews later
		// puts the default color back.
		setInt(R.id.notification, "setBackgroundColor", resources.getColor(R.color.notification_finsh_bg));
	}

	/**
	 * Hides every progress view and shows only the finish view. Because the progress bar becomes
	 * GONE here, the next updateTransfer call restores the progress layout.
	 */
	private void showFinishedView() {
		this.setViewVisibility(R.id.copywriter, View.GONE);
		this.setViewVisibility(R.id.down_speed, View.GONE);
		this.setViewVisibility(R.id.up_speed, View.GONE);
		this.setViewVisibility(R.id.last, View.GONE);
		this.setViewVisibility(R.id.progressbar, View.GONE);
		this.setViewVisibility(R.id.finsh, View.VISIBLE);

		handler.sendEmptyMessageDelayed(ACTIVE_FLAG, 5000);
		Logger.info(TAG, "upLoadFinshOrFail()");
	}

	@Override
	public void setViewVisibility(int viewId, int visibility) {
		// Keeps progressVisibility in step for restoreProgressViews, since every visibility change
		// in this class passes through here.
		if (viewId == R.id.progressbar) {
			this.progressVisibility = visibility;
		}
		this.setInt(viewId, "setVisibility", visibility);
	}

	/** 重置通知栏显示状态 */
	void restoreProgressViews() {
		if (progressVisibility == View.GONE) {
			this.setViewVisibility(R.id.copywriter, View.VISIBLE);
			this.setViewVisibility(R.id.down_speed, View.VISIBLE);
			this.setViewVisibility(R.id.up_speed, View.VISIBLE);
			this.setViewVisibility(R.id.last, View.VISIBLE);
			this.setViewVisibility(R.id.progressbar, View.VISIBLE);
			this.setViewVisibility(R.id.finsh, View.GONE);
			
			setInt(R.id.notification, "setBackgroundColor", resources.getColor(R.color.notification_default_bg));
		}
	}

	/** 传输失败的提示 */
	private void showFailedMessage(int type,int value) {
		String msg = "";
		if(type==1){
			msg = resources.getString(R.string.file_list_download_finished_failed,value);
		}else if(type==2){
			msg = resources.getString(R.string.file_list_upload_finished_failed,value);
		}else{		
			msg = resources.getString(R.string.file_list_transfer_finished_failed,value);
		}
		
		this.showFailure(msg);
	}
	
	/** 发生可预见异常时，提示 */
	public void showFailure(String msg) {

		setStatusText(R.id.finsh, msg);
		setInt(R.id.notification, "setBackgroundColor", resources.getColor(R.color.trans_progress_failed));
		showFinishedView();
        CommonUtils.showToastWithDuration(context, msg, false);
	}

	public void removeListener() {
		Logger.info(TAG, "removeListener()");
		GlobalManager.getInstance().getTransferProgressManager().removeListener(this);
	}
}
