/*
 * Confirms the multi-node delete list by handing the owner's current dialog to confirmListener,
 * which closes it and starts deletion.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

import com.qihoo.yunpannew.R;

class MultiDeleteOkListener implements View.OnClickListener
{
	final DeleteDialog owner;

	MultiDeleteOkListener(DeleteDialog parent)
	{
		owner = parent;
	}

	@Override
	public void onClick(View view)
	{
		owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
	}
}
