package com.qihoo.yunpan.mailbox;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Shared by the delete, download and share actions started in handleAction; it leaves selection
 * mode and reloads the folder.
 */
class FolderRefreshCallback extends EmptyNodeListCallback {

	final MailBoxFileListController owner;

	FolderRefreshCallback(final MailBoxFileListController own) {
		owner = own;
	}

	@Override
	public void onSuccess(List<FileNode> nodes) {
		owner.fragment.setMode(0);
		owner.navigateTo(owner.currentFolder, true, false);
	}
}
