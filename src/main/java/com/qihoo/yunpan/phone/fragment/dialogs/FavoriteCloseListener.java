/*
 * Closes the favorite text-delete dialog and clears the owner's dialog field, so repeated clicks
 * do nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

class FavoriteCloseListener implements View.OnClickListener
{
	final DeleteDialog owner;
	FavoriteCloseListener(DeleteDialog parent)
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
