/*
 * Click listener that only closes the dialog it was clicked in, holding the ReportTask it belongs
 * to.
 */
package com.qihoo.yunpan.crashreport;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final ReportTask task;

	DismissListener(ReportTask task) {
		this.task = task;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
