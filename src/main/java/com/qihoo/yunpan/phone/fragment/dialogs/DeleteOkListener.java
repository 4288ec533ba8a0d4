/*
 * Sends the delete dialog's OK click to the owner's confirmListener with the current dialog; the
 * btnOK id passed is not read there.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

import com.qihoo.yunpannew.R;

class DeleteOkListener implements View.OnClickListener
{
	final DeleteDialog owner;
	
	DeleteOkListener(DeleteDialog parent)
	{
		owner = parent;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
	}
}
