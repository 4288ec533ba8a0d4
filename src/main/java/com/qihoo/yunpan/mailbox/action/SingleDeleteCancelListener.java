/*
 * Closes the single or summary confirm dialog and clears owner.dialog. The null check makes
 * repeated taps do nothing, and no delete starts.
 */
package com.qihoo.yunpan.mailbox.action;

import android.view.View;

class SingleDeleteCancelListener implements View.OnClickListener{
	final 	DeleteAction owner;
	  

	SingleDeleteCancelListener(DeleteAction owner) {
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
