/*
 * No-op callback for a single FileNode; its success, cancel and failure methods all do nothing.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.beans.FileNode;

public class EmptyNodeCallback implements Callback<FileNode> {

	@Override
	public void onSuccess(FileNode node) {
		
	}
	
	@Override
	public void onCancel(FileNode node) {
		
	}
	
	@Override
	public void onFailure() {
		
	}

}
