/*
 * A Runnable that makes the activity's progress bar visible, through
 * CommonUtils.setVisibilityIfChanged, each time it runs.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class ChoosePanFileVisibilityTask implements Runnable {
	
	final ChoosePanFileActivity activity;
	
	ChoosePanFileVisibilityTask(ChoosePanFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		CommonUtils.setVisibilityIfChanged(activity.progressBar, View.VISIBLE);
	}

}
