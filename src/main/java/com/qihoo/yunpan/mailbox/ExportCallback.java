package com.qihoo.yunpan.mailbox;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Runs after the MoveAction export succeeds, leaves selection mode and reloads the folder.
 */
class ExportCallback extends EmptyNodeListCallback {

	final MailBoxFileListController owner;

	ExportCallback(final MailBoxFileListController own) {
		owner = own;
	}

	@Override
	public void onSuccess(List<FileNode> nodes) {
		owner.fragment.setMode(0);
		owner.navigateTo(owner.currentFolder, true, false);
	}
}
