/*
 * Button listener for a DeleteDialog's progress dialog. The owner's task is read at click time
 * with no null check, so the task must be assigned before the button can be pressed.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

/**
 * Cancel button of the delete progress dialog. It closes the dialog and only shuts the token down
 * (cancels it).
 */
class DeleteTaskCancelListener implements DialogInterface.OnClickListener
{
	final DeleteDialog owner;
	DeleteTaskCancelListener(DeleteDialog parent)
	{
		owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// Dismissal comes first, so the dialog closes before the task is told to stop.
		owner.task.shutdown();
	}
}
