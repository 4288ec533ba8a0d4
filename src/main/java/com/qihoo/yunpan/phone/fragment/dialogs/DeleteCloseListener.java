/*
 * Closes the delete dialog from its cancel button and nulls the owner's dialog field, so a
 * repeated click does nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

class DeleteCloseListener implements View.OnClickListener
{
	final DeleteDialog owner;
	
	DeleteCloseListener(DeleteDialog parent)
	{
		owner = parent;
	}
	
	@Override
	public void onClick(View view)
	{
		if (owner.dialog != null)
		{
			owner.dialog.dismiss();
			owner.dialog = null;
		}
	}
}
