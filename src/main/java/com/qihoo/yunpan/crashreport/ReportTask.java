/*
 * Runs either a feedback submission or a crash report upload in the background, picked by the type
 * given at construction. onPreExecute shows the activity's progress dialog, and doInBackground
 * runs the chosen action and returns its error code. onPostExecute hides the dialog and shows a
 * toast: the configured message on code 0, a network message otherwise. On success it can also
 * finish the activity.
 */
package com.qihoo.yunpan.crashreport;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.BaseAsyncTask;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * 类说明：提交反馈信息
 */
public class ReportTask extends BaseAsyncTask {
	
	public static final int TYPE_FEEDBACK = 1;
	public static final int TYPE_CRASH_REPORT = 2;
	
	/**
	 * The same listener instance is passed both when showing and when hiding the progress dialog.
	 */
	DialogInterface.OnClickListener dismissListener = new DismissListener(this);
	private ActivityBase activity;
	private int messageId;
	private boolean finishOnSuccess;
	private int taskType;
	
	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            所属activity
	 * @param message
	 *            提示信息
	 * @param finishActivityOnSuccess
	 *            是否在执行成功时结束activity
	 * @param type
	 *            任务类型
	 */
	public ReportTask(ActivityBase activity, int message, boolean finishActivityOnSuccess, int type) {
		this.activity = activity;
		messageId = message;
		finishOnSuccess = finishActivityOnSuccess;
		taskType = type;
	}
	
	@Override
	protected void onPreExecute() {
		activity.setProgressDialogVisibility(true, dismissListener);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// Parameters must be strings; a feedback task reads the contact first and the description
		// second.
		return runTask((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showResult((Integer)result);
	}
	
	/**
	 * 根据任务类型提交反馈或上传崩溃信息
	 */
	protected Integer runTask(final String... params) {
		// An unmatched task type leaves -1, which showResult reports as a failure.
		int errorCode = -1;
		switch(taskType) {
		case TYPE_FEEDBACK:
			String contact = params[0];
			String desc = params[1];
			errorCode = new FeedbackSender(activity).sendFeedback(contact, desc, true);
			break;
		case TYPE_CRASH_REPORT:
			errorCode = new CrashReporter().upload();
			break;
		}
		return errorCode;
	}
	
	/**
	 * 展示结果
	 * 
	 * @param result
	 *            相关执行的返回值
	 */
	protected void showResult(Integer result) {
		activity.setProgressDialogVisibility(false, dismissListener);
		
		// Only an error code of exactly 0 counts as success.
		if (result.intValue() == 0) {
			CommonUtils.showToastRes(activity, messageId);
			if (finishOnSuccess) {
				activity.finish();
			}
		} else {
			CommonUtils.showToastRes(activity, R.string.network_disabled);
		}
	}
}
