/*
 * Closes the list confirm dialog and clears owner.dialog, so a second tap finds null and does
 * nothing. No delete is started.
 */
package com.qihoo.yunpan.mailbox.action;

import android.view.View;

class MultiDeleteCancelListener implements View.OnClickListener{

	final DeleteAction owner;
	  

	MultiDeleteCancelListener(DeleteAction owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		 if(owner.dialog != null) {
	            owner.dialog.dismiss();
	            owner.dialog = null;
	        }
	}
}
