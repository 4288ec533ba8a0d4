/*
 * Closes the multi-node delete dialog and nulls the owner's dialog field; once it is null, further
 * clicks do nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

class MultiDeleteCloseListener implements View.OnClickListener
{
	final DeleteDialog owner;
	MultiDeleteCloseListener(DeleteDialog parent)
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
