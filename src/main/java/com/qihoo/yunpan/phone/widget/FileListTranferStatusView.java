/*
 * Shows a transfer status bar with a progress zone, a paused-count zone, a new-job notice and a
 * finished-result zone. The bar is inflated from filelist_transfer_view and starts hidden. While
 * attached to a window it listens to the transfer progress manager, and on attach it asks the node
 * manager for the paused, network-paused and dirty counts if the user is logged in.
 * actionPerformed groups action ids by clearing their low 16 bits. One group goes to handleEvent,
 * which stores counts, shows the paused zone or passes TransferSummary objects to
 * showTransferSession. The other group re-requests counts or hides the bar. hideHandler hides the
 * new-job notice after 3 s and the whole bar after 5 s. Clicks open TransferListActivity in
 * download or upload mode.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.TransferSummary;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.TransferListActivity;
import com.qihoo.yunpannew.R;

@Deprecated
public class FileListTranferStatusView extends RelativeLayout implements View.OnClickListener,
		ActionListener {

	public View newAddZone;
	public View finishedOkZone;
	/**
	 * Set false by showNewAddJob and back to true by hideNewAddZone. While it is false, running
	 * summaries are not drawn.
	 */
	public boolean autoHideEnabled = true;
	private Context context;
	private Resources resources;
	private TextView progressText;
	private TextView countText;
	private TextView upSpeedText;
	private TextView downSpeedText;
	private TextView okText;
	private TextView pausedText;
	private TextView newAddText;
	private View transferZone;
	private View pausedZone;
	private ImageView okIcon;
	private ProgressedRelativeLayout progressBar;
	private AnimationHelper animator;
	/**
	 * Receives 399769601 when a finished session had neither successes nor failures.
	 */
	private ActionListener transferBarListener;
	private static final int MSG_HIDE_NEW_ADD = 1;
	private static final int MSG_HIDE_ALL = 2;

	/**
	 * The four counts below are last stored by handleEvent. The paused zone is cleared only when
	 * all four are zero.
	 */
	private long downloadSize = 0;
	private long uploadSize = 0;
	private long totalSize = 0;
	private long completedSize = 0;

	public FileListTranferStatusView(Context context) {
		this(context, null);
	}
	
	public void setTransferBarActionListener(ActionListener actionListener){
		transferBarListener = actionListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		GlobalManager coreManager = GlobalManager.getInstance();
		// Added on each attach and removed on detach, so progress events reach this view only
		// while it is in a window.
		coreManager.getTransferProgressManager().addListener(this);
		if (coreManager != null && coreManager.isLoggedIn()) {
			coreManager.getNodeManager().requestUserPaused();
			coreManager.getNodeManager().requestNetworkPaused();
			coreManager.getNodeManager().requestDirtyRunning();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		GlobalManager coreManager = GlobalManager.getInstance();
		coreManager.getTransferProgressManager().removeListener(this);
	}

	public FileListTranferStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflates into this view itself, so bindViews can look up the children directly.
		inflate(this.context, R.layout.filelist_transfer_view, this);
		bindViews();
		resources = getResources();
		animator = new AnimationHelper(this.context);
		// Starts GONE; handleEvent makes the bar visible when it has something to show.
		hideSelf();
	}

	private void hideSelf() {
		setVisibility(View.GONE);
	}

	/**
	 * Each paused-style view sets the paused background and a count text, shows pausedZone and
	 * fills the progress bar to 1.0.
	 */
	public void showDirtyFound(long count) {
		pausedZone.setBackgroundResource(R.drawable.filelist_transfer_bg_paused);
		pausedText.setText(resources.getString(R.string.job_dirty_found, count));
		CommonUtils.setVisibilityIfChanged(pausedZone, View.VISIBLE);
		progressBar.setProgress(1.0f);
	}
	
	public void showPaused(long count) {
		pausedZone.setBackgroundResource(R.drawable.filelist_transfer_bg_paused);
		pausedText.setText(resources.getString(R.string.job_paused, count));
		CommonUtils.setVisibilityIfChanged(pausedZone, View.VISIBLE);
		progressBar.setProgress(1.0f);
	}

	public void showMobileNetworkPaused(long count) {
		// 设置断点续传Bar的背景图
		pausedZone.setBackgroundResource(R.drawable.filelist_transfer_bg_paused);
		pausedText
				.setText(resources.getString(R.string.mobile_network_pause_job, resources.getString(R.string.transfer), count));
		CommonUtils.setVisibilityIfChanged(pausedZone, View.VISIBLE);
		progressBar.setProgress(1.0f);
	}

	public String getOkViewText() {
		return okText.getText().toString();
	}

	public void showWaitingNetworkPaused(long count) {
		// 设置断点续传Bar的背景图
		pausedZone.setBackgroundResource(R.drawable.filelist_transfer_bg_paused);
		pausedText
				.setText(resources.getString(R.string.waiting_network_pause_job, resources.getString(R.string.transfer), count));
		CommonUtils.setVisibilityIfChanged(pausedZone, View.VISIBLE);
		progressBar.setProgress(1.0f);
	}

	/**
	 * kind 1 selects the download text, kind 2 the upload text, and any other value the mixed
	 * text. Unlike showSucZone, this shows no fade and schedules no auto hide.
	 */
	private void showFailedResult(int kind, int failed) {
		okIcon.setImageResource(R.drawable.ic_notice);
		if (kind == 1) {
			okText.setText(resources.getString(R.string.file_list_download_finished_failed, failed));
		} else if (kind == 2) {
			okText.setText(resources.getString(R.string.file_list_upload_finished_failed, failed));
		} else {
			okText.setText(resources.getString(R.string.file_list_transfer_finished_failed, failed));
		}

		finishedOkZone.setBackgroundResource(R.color.trans_progress_failed);

		CommonUtils.setVisibilityIfChanged(finishedOkZone, View.VISIBLE);
	}

	private void showSucZone(TransferSummary tsd) {

		Logger.info("test1", "showSucZone enter");
		// tsd.kind picks the text: 3 mixed, 2 upload, 1 download.
		int tranagerType = tsd.kind;
		int string_id = 0;
		if (tranagerType == 3) {
			string_id = R.string.file_list_transfer_finished_ok;
		} else if (tranagerType == 2) {
			string_id = R.string.file_list_uploading_finished_ok;
		} else if (tranagerType == 1) {
			string_id = R.string.file_list_downloading_finished_ok;
		}

		okIcon.setImageResource(R.drawable.ic_ok);
		finishedOkZone.setBackgroundResource(R.drawable.filelist_transfer_bg_suc);
		okText.setText(resources.getString(string_id, tsd.successCount));
		CommonUtils.setVisibilityIfChanged(finishedOkZone, View.VISIBLE);
		progressBar.setProgress(1.0f);
		// Fades the result in over 500 ms, then the whole bar hides 5 s later unless rescheduled.
		animator.fadeIn(finishedOkZone, 500, 0);
		scheduleHideAll();
	}

	/**
	 * Hides the whole bar, not only the paused zone, but only when that zone is currently visible.
	 */
	public void hidePausedZone(){
		if(pausedZone.getVisibility()==View.VISIBLE){
			CommonUtils.setVisibilityIfChanged(pausedZone, View.GONE);
			hideSelf();
		}
	}

	/**
	 * Undoes showNewAddJob: auto hide is allowed again and the result bar's close button is
	 * re-enabled.
	 */
	public void hideNewAddZone() {
		if (newAddZone.getVisibility() == View.VISIBLE) {
			animator.fadeOut(newAddZone, 500, 0);
			CommonUtils.setVisibilityIfChanged(newAddZone, View.GONE);
			autoHideEnabled = true;
			finishedOkZone.findViewById(R.id.close).setEnabled(true);
		}
	}

	// 这个方法主要的作用是返回任务的类型：上传，下载或是混合的任务类型
	private int countKind(TransferSummary tsd) {
		// Example: uploadCount 2 and downloadCount 0 give 2. Both zero, or any negative count,
		// fall through to 0.
		if (tsd.uploadCount > 0 && tsd.downloadCount > 0) {
			// 同时有上传及下载
			return 3;
		} else if (tsd.uploadCount > 0 && tsd.downloadCount == 0) {
			// 只有上传
			return 2;
		} else if (tsd.uploadCount == 0 && tsd.downloadCount > 0) {
			// 只有下载
			return 1;
		}
		return 0;
	}

	// 这个方法的意思是返回当前显示速度的类型：(上传，下载或是混合速度类型)
	private int speedKind(TransferSummary tsd) {
		// Decided by speeds alone, so a mixed job whose download speed is 0 counts as upload-only.
		if (tsd.uploadSpeed != 0 && tsd.downloadSpeed != 0) {
			return 3;
		} else if (tsd.uploadSpeed != 0) {
			return 2;
		} else if (tsd.downloadSpeed != 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * With kind 0, countText keeps whatever the previous call wrote.
	 */
	private void showCountText(int kind,TransferSummary tsd) {
		String countDesc = "";
		int str_id = 0;
		if (kind == 3) {
			// 出现混合任务类型的时候：出现 x个文件正在传输
			str_id = R.string.file_list_transfer_file_count;
		} else if (kind == 2) {
			// 只有上传的时候：出现 上传 x 个文件
			str_id = R.string.file_list_uploading_file_count;
		} else if (kind == 1) {
			str_id = R.string.file_list_downloading_file_count;
		}
		
		if(str_id!=0){
			countDesc = resources.getString(str_id,String.valueOf(tsd.totalCount));
			countText.setText(countDesc);
		}
	}

	/**
	 * For upload-only, the speed goes into downSpeedText; upSpeedText is written only for kind 3.
	 */
	private void updateSpeeds(int kind,TransferSummary tsd) {
		String downSpeedStr = "";
		if (kind == 2) {
			// Example: uploadSpeed 500 at progress 0 shows the job_cal_hash text, while
			// uploadSpeed 2048 shows "↑" plus the formatted size.
			if (tsd.uploadSpeed < 1024 && tsd.getProgress() < 1) {
				downSpeedStr = resources.getString(R.string.job_cal_hash);
			}
			if (TextUtils.isEmpty(downSpeedStr)) {
				downSpeedStr = resources.getString(R.string.file_list_transfer_up_speed,
						"\u2191 " + CommonUtils.formatFileSize(tsd.uploadSpeed));
			}
			// 出现只有上传的时候
			downSpeedText.setText(downSpeedStr);
		} else if (kind == 1) {
			String tempStr = resources.getString(R.string.file_list_transfer_up_speed,
					"\u2193 " + CommonUtils.formatFileSize(tsd.downloadSpeed));
			downSpeedText.setText(tempStr);
		} else if (kind == 0) {
			downSpeedText.setText("0KB/s");
		} else if (kind == 3) {
			upSpeedText.setText("\u2191" + " " + CommonUtils.formatFileSize(tsd.uploadSpeed));
			downSpeedText.setText("\u2193" + " " + CommonUtils.formatFileSize(tsd.downloadSpeed));
		}
	}

	/** Shows a progress percentage and a download speed in bytes a second. */
	public void updateProgress(int progress, int speed) {
		// Example: progress 45 fills the bar to 0.45 and puts "45" into the progress text.
		progressBar.setProgress(progress / 100f);
		progressText.setText(resources.getString(R.string.file_list_transfer_progress, String.valueOf(progress)));
		downSpeedText.setText("\u2193" + " " + CommonUtils.formatFileSize(speed));
	}

	/**
	 * A running summary redraws the progress zone only while autoHideEnabled. A finished one hides
	 * the summary texts. Zero successes and zero failures hide the bar and notify
	 * transferBarListener. Failures alone show the failed result. Any success shows the success
	 * zone, even if there were failures.
	 */
	public void showTransferSession(TransferSummary tsd) {
		Logger.info("test1", "fileTransferedInSession enter == " + tsd.successCount);
		if (tsd.running) {
			if (autoHideEnabled) {
				transferZone.setBackgroundResource(R.drawable.filelist_transfer_bg);
				// getProgress is a whole percent, hence the division by 100f.
				int progressInt = tsd.getProgress();
				progressBar.setProgress(progressInt / 100f);
				progressText.setText(resources.getString(R.string.file_list_transfer_progress,
						String.valueOf(progressInt)));
				int currentKind = countKind(tsd);
				showCountText(currentKind,tsd);
				//秒传没有速度
				if(tsd.fastUploadCount != 0) {
					downSpeedText.setText(R.string.fast_uploading);
				} else {
					int speedkind = speedKind(tsd);
					updateSpeeds(speedkind,tsd);					
				}
				// Hides any earlier result so that a new session replaces it.
				CommonUtils.setVisibilityIfChanged(finishedOkZone, View.GONE);
				CommonUtils.setVisibilityIfChanged(transferZone, View.VISIBLE);
				setSummaryVisible(true);
			}
		} else if (!tsd.running) {
			Logger.info("test1", "fileTransferedInSession=" + tsd.successCount + ",  fileTransferedType=" + tsd.kind);
			setSummaryVisible(false);	
			if (tsd.successCount == 0) {
				if(tsd.failedCount == 0){
					hideSelf();
					if(transferBarListener!=null){
						transferBarListener.actionPerformed(399769601);
					}					
				} else {
					showFailedResult(tsd.kind, tsd.failedCount);
				}
			} else {
				showSucZone(tsd);
			}
		}
	}

	private void setSummaryVisible(boolean show){
		CommonUtils.setVisibilityIfChanged(progressText,show ? View.VISIBLE : View.GONE);
		CommonUtils.setVisibilityIfChanged(countText,show ? View.VISIBLE : View.GONE);
		CommonUtils.setVisibilityIfChanged(upSpeedText,show ? View.VISIBLE : View.GONE);
		CommonUtils.setVisibilityIfChanged(downSpeedText,show ? View.VISIBLE : View.GONE);
	}
	
	private final void bindViews() {
		finishedOkZone = findViewById(R.id.finished_ok);
		transferZone = findViewById(R.id.transfer);
		pausedZone = findViewById(R.id.paused_zone);
		newAddZone = findViewById(R.id.new_add_zone);

		progressText = (TextView) findViewById(R.id.job_progress);
		countText = (TextView) findViewById(R.id.job_count);
		downSpeedText = (TextView) findViewById(R.id.down_speed);
		upSpeedText = (TextView) findViewById(R.id.up_speed);
		okText = (TextView) findViewById(R.id.txt_ok);
		pausedText = (TextView) findViewById(R.id.txt_paused);
		newAddText = (TextView) findViewById(R.id.txt_new_add);

		// The transfer zone doubles as the progress bar, so the layout must declare it as a
		// ProgressedRelativeLayout or this cast throws.
		progressBar = (ProgressedRelativeLayout) transferZone;
		okIcon = (ImageView) findViewById(R.id.ok);

		transferZone.setOnClickListener(this);
		finishedOkZone.setOnClickListener(this);
		pausedZone.setOnClickListener(this);
		newAddZone.setOnClickListener(this);
		findViewById(R.id.paused_closed).setOnClickListener(this);
		finishedOkZone.findViewById(R.id.close).setOnClickListener(this);
	}

	/**
	 * type 1 labels the notice as a download and type 2 as an upload. Auto hide and the close
	 * button stay disabled until hideNewAddZone runs from the 3 s timer.
	 */
	public void showNewAddJob(int type, int count) {
		autoHideEnabled = false;
		int typeid = 0;
		if (type == 1) {
			typeid = R.string.download;
		} else if (type == 2) {
			typeid = R.string.upload;
		}

		newAddText.setText(resources.getString(R.string.new_add_trans_job, count, resources.getString(typeid)));
		animator.fadeIn(newAddZone, 500, 0);
		CommonUtils.setVisibilityAll(View.VISIBLE, newAddZone);
		scheduleHideNewAdd();
		finishedOkZone.findViewById(R.id.close).setEnabled(false);
	}

	private void scheduleHideNewAdd() {
		// Removing the pending message first makes repeated calls restart the delay instead of
		// queuing several hides.
		hideHandler.removeMessages(MSG_HIDE_NEW_ADD);
		hideHandler.sendEmptyMessageDelayed(MSG_HIDE_NEW_ADD, 3000);
	}

	public void scheduleHideAll() {
		hideHandler.removeMessages(MSG_HIDE_ALL);
		hideHandler.sendEmptyMessageDelayed(MSG_HIDE_ALL, 5000);
	}

	/**
	 * Created without a Looper argument, so it uses the looper of the thread that constructs the
	 * view.
	 */
	private Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FileListTranferStatusView.this.handleMessage(msg);
		}
	};

	private void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_HIDE_NEW_ADD:
			hideNewAddZone();
			break;
		case MSG_HIDE_ALL:
			hideSelf();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close:
			hideSelf();
			break;
		case R.id.new_add_zone:
		case R.id.transfer:
			TransferListActivity.start(getContext(), TransferListActivity.MODE_DOWNLOAD);
			break;
		case R.id.finished_ok:
			// 传输完成的Bar:需要判断点击时是下载还是上传
			String okStr = okText.getText().toString();
			// A result text containing the failed-transfer string opens upload mode; any other
			// result opens download mode.
			if (okStr.contains(resources.getString(R.string.file_list_transfer_finished_failed))) {
				TransferListActivity.start(getContext(), TransferListActivity.MODE_UPLOAD);
			} else {
				TransferListActivity.start(getContext(), TransferListActivity.MODE_DOWNLOAD);
			}
			break;
		case R.id.paused_zone:
			TransferListActivity.start(getContext(), TransferListActivity.MODE_UPLOAD);
			break;
		}
	}

	@Override
	public Object actionPerformed(int actionId, Object... args) {

		// Clearing the low 16 bits groups ids; for example, 163840006 becomes 163840000, so every
		// id from 163840000 to 163840000 + 65535 goes to handleEvent.
		switch (~0xffff & actionId) {
		case 163840000:
			return handleEvent(actionId, args);
		case 399769600:{
			// 399769604 re-requests the three counts and returns true. 399769601 hides the bar,
			// then falls through to default and returns NOT_HANDLED.
			if (actionId == 399769604) {
				GlobalManager coreManager = GlobalManager.getInstance();
				if (coreManager != null && coreManager.isLoggedIn()) {
					coreManager.getNodeManager().requestUserPaused();
					coreManager.getNodeManager().requestNetworkPaused();
					coreManager.getNodeManager().requestDirtyRunning();
				}
				return true;
			}else if(actionId == 399769601){
				hideSelf();
			}
		}
		default:
			return ActionResult.NOT_HANDLED;
		}
	}
	
	/**
	 * Count events store args[0] as a Long. The two network-paused counts are shown only when
	 * nothing is transferring, while the dirty count is shown regardless.
	 */
	private Object handleEvent(int actionId, Object... args){
		switch (actionId) {
		case 163840006:
			totalSize = (Long) args[0];
			if (!GlobalManager.getInstance().getTransferProgressManager().isTransferring()) {
				if (totalSize > 0) {
					setVisibility(View.VISIBLE);
					this.showMobileNetworkPaused(totalSize);
				}
			}
			return Boolean.TRUE;
		case 163840008:
			uploadSize = (Long) args[0];
			if (!GlobalManager.getInstance().getTransferProgressManager().isTransferring()) {
				if (uploadSize > 0) {
					setVisibility(View.VISIBLE);
					this.showWaitingNetworkPaused(uploadSize);
				}
			}
			return Boolean.TRUE;
		case 163840009:
			completedSize = (Long) args[0];
			if (completedSize > 0) {
				setVisibility(View.VISIBLE);
				this.showDirtyFound(completedSize);
			}
			return Boolean.TRUE;
		case 163840007:
			if(!GlobalManager.getInstance().getTransferProgressManager().isTransferring()){
				// downloadSize is updated only when no transfer runs, so during a transfer the
				// older value is used in the all-zero check below.
				downloadSize = (Long) args[0];
				if (downloadSize > 0) {
					setVisibility(View.VISIBLE);
					this.showPaused(downloadSize);
				}
			}			
			// Once every stored count is zero, the paused zone goes. If a result text exists and
			// nothing transfers, 399769601 is sent through the transfer progress manager when the
			// result zone is hidden and the text lacks the failed-judge string, or through the
			// node manager when that zone is visible.
			if (downloadSize == 0 && uploadSize == 0 && totalSize == 0 && completedSize == 0) {
				this.hidePausedZone();
				if (!TextUtils.isEmpty(this.getOkViewText())) {
					 if(!GlobalManager.getInstance().getTransferProgressManager().isTransferring()) {
						if (finishedOkZone.getVisibility() != View.VISIBLE) {
							if (!this.getOkViewText().contains(getContext().getString(R.string.file_list_transfer_finished_failed_judge))) {
								GlobalManager.getInstance().getTransferProgressManager()
										.dispatch(399769601);
							}
						} else {
							GlobalManager.getInstance().getNodeManager()
									.dispatch(399769601);
						}
					}
				}
			}
			return Boolean.TRUE;
		case 163840003:
		case 163840004:
		case 163840005:
			TransferSummary tsc = (TransferSummary)args[0];
			Logger.info("test1", "tsc.running == " + tsc.running);
			// Made visible before the autoHideEnabled check, so even a running summary that is not
			// drawn shows the bar.
			this.setVisibility(View.VISIBLE);
			if (!tsc.running) {
				this.showTransferSession(tsc);
			} else {
				if (autoHideEnabled) {
					this.showTransferSession(tsc);
				}
			}
			return Boolean.TRUE;	
		default:
			return ActionResult.NOT_HANDLED;
		}
		
	}

}
