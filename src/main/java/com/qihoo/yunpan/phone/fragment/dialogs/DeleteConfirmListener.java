/*
 * Carries out a confirmed deletion. It closes the given dialog, shows a cancelable progress
 * dialog, and sends the ids of the owner's target nodes to the favorite manager.
 * FavoriteDeleteCallback keeps the nodes and the dialog for handling the result. The button value
 * passed as which is never read, so every OK path can pass any id.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final DeleteDialog owner;
	
	DeleteConfirmListener(DeleteDialog parent)
	{
		owner = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.setProgressDialogVisibility(true, R.string.del_operation, owner.cancelListener);
		List<FileNode> tree = owner.getTarget();
		if ((tree != null) && (!tree.isEmpty()))
		{
			List<Long> fileIds = new ArrayList<Long>();
			for (FileNode node : tree) {
				fileIds.add(Long.valueOf(node.id));
			}
			owner.mGlobalManager.getFavoriteManager().requestDeleteNodes(fileIds, new FavoriteDeleteCallback(this, tree, dialog));
		}
	}
}
