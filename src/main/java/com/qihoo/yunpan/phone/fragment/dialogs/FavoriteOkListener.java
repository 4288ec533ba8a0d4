/*
 * Confirms the favorite text-delete dialog by passing the owner's current dialog to
 * confirmListener, which dismisses it and starts the delete.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

import com.qihoo.yunpannew.R;

class FavoriteOkListener implements View.OnClickListener
{
	final DeleteDialog owner;
	
	FavoriteOkListener(DeleteDialog parent)
	{
		owner = parent;
	}
	
	@Override
	public void onClick(View view)
	{
		owner.confirmListener.onClick(owner.dialog, R.id.btnOK);
	}
}
