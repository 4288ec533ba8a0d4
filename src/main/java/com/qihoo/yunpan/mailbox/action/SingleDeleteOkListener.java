/*
 * Routes the OK tap of the single or summary confirm into okListener, passing owner.dialog so it
 * is dismissed before the delete.
 */
package com.qihoo.yunpan.mailbox.action;

import android.view.View;

import com.qihoo.yunpannew.R;

class SingleDeleteOkListener implements View.OnClickListener {
	final DeleteAction owner;
	
	SingleDeleteOkListener(DeleteAction owner) {
		super();
		this.owner = owner;
	}

	@Override
    public void onClick(View v) {
        owner.okListener.onClick(owner.dialog, R.id.btnOK);
    }
}
