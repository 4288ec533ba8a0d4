/*
 * No-op callback over FileNode lists, the type NodeMoveOperation's constructors take; all three
 * methods are empty.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.List;

public class EmptyNodeListCallback implements Callback<List<FileNode>> {

	@Override
	public void onSuccess(List<FileNode> node) {
		
	}
	
	@Override
	public void onCancel(List<FileNode> node) {
		
	}
	
	@Override
	public void onFailure() {
		
	}

}
