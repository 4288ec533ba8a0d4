/*
 * Confirms deleting, leaving or disbanding an album. execute checks the network, picks the prompt
 * and button text from mode, and shows a two-button dialog. Its confirm and cancel listeners read
 * and clear the dialog field, and the task callback and dismiss listener held here are shared with
 * those listener classes.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

@SuppressWarnings("rawtypes")
public class AlbumExitDialog extends AlbumDialogBase<AlbumInfo> {
	
	public AlbumExitDialog(Context context, AlbumInfo item, int mode, AlbumDialogListener<AlbumInfo> listener) {
		super(context, item, listener);
		this.mode = mode;
	}
	
	/**
	 * 0 selects the delete prompt and 1 the exit or disband prompt; any other value leaves the
	 * message empty and the button title 0.
	 */
	int mode = 0;

	Dialog dialog;
	

	
	SimpleTaskCallback taskCallback = new AlbumExitTaskCallback(this);
	
	
	DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);

	@Override
	public void execute() {
		AlbumInfo album = getItem();
		if (album != null) {
			if (!NetworkMonitor.isConnected(context)) {
				CommonUtils.showToastRes(context, R.string.network_disabled);
				return;
			}
			String msg = "";
			int msg_title = 0;
			if (mode == 0) {
				msg = context.getString(R.string.album_del_prompt);
				msg_title = R.string.delete;
			} else if (mode == 1) {
				// When the session user's qid equals the album's coverUrl, the disband wording is
				// used; otherwise the exit wording.
				if (GlobalManager.getInstance().getSession().user.userCenterUser.qid.equals(album.coverUrl)) {
					msg = context.getString(R.string.album_disband_prompt);
					msg_title = R.string.album_disband_ok;
				} else {
					msg = context.getString(R.string.album_exit_prompt);
					msg_title = R.string.exit_with_transfer_title;
				}
			}
			String fmt = "";
			dialog = new DialogFactory().createDoubleVerticalDialog(context, -1, context.getString(R.string.prompt), msg, msg_title, new AlbumExitConfirmListener(this, album), R.string.cancel, new AlbumExitCancelListener(this), true, fmt);
			dialog.show();
		}
	}
}
