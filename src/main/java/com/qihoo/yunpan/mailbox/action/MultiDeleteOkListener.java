/*
 * Forwards the list confirm's OK tap to okListener with the current owner.dialog, which the
 * confirm listener then dismisses.
 */
package com.qihoo.yunpan.mailbox.action;

import android.view.View;

import com.qihoo.yunpannew.R;

class MultiDeleteOkListener implements View.OnClickListener{
	final DeleteAction owner;
	
	MultiDeleteOkListener(DeleteAction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.okListener.onClick(owner.dialog, R.id.btnOK);
	}
	
}
