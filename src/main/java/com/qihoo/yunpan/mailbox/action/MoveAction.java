/*
 * Moves the selected mailbox nodes into a cloud folder the user picks. start checks the list and
 * the network, then opens SelectCloudDirActivity with REQUEST_CODE and this object as result
 * handler. onActivityResult passes the chosen node to onDirSelected, which shows a progress dialog
 * and calls moveToPan with MoveCallback and moveTask. onCancel shuts that token down.
 * moveLocalFile is a separate helper that renames a file on local storage.
 */
package com.qihoo.yunpan.mailbox.action;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityResultHandler;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoveAction extends NodeListOperation implements ActivityResultHandler {

	/**
	 * Ties the launch in start to the check in onActivityResult.
	 */
	public static final int REQUEST_CODE = 1006;

	private CancelToken moveTask;

	private Activity activity;

	public MoveAction(Activity activity, List<FileNode> list, EmptyNodeListCallback callback) {
		super(activity, list, callback);
		this.activity = activity;
		moveTask = new CancelToken();
	}

	public MoveAction(Activity activity, FileNode node, EmptyNodeListCallback callback) {
    	super(activity, singletonList(node), callback);
    	this.activity = activity;
    	moveTask = new CancelToken();
	}
	
	/**
	 * Builds a mutable one-element ArrayList for the single-node constructor.
	 */
	private static List<FileNode> singletonList(FileNode node) {
		List<FileNode> list = new ArrayList<FileNode>();
		list.add(node);
		return list;
	}

	@Override
	public void start() {
		if (getTarget().size() == 0) {
			CommonUtils.showToastRes(mContext, R.string.move_no_file);
		} else if (!NetworkMonitor.isConnected(mContext)) {
			CommonUtils.showToastRes(mContext, R.string.network_disabled);
		} else {
			SelectCloudDirActivity.startForResult(activity, REQUEST_CODE, null, "选择转存的位置", null, "转存到", this, null);
		}
	}

	public void onDirSelected(FileNode node) {
		List<FileNode> NodeList = getTarget();
		// An empty target does nothing.
		if (mTarget.size() >= 1) {
			setProgressDialogVisibility(true, "正在转出", null);
			mGlobalManager.getMailBoxManager().moveToPan(new MoveCallback(this), NodeList, node, moveTask);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Other request codes and any non-OK result, such as backing out of the picker, are
		// ignored.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK)
			onDirSelected((FileNode) data.getSerializableExtra("node"));

	}

	/**
	 * Returns false without touching disk when oldFile is missing or is not a regular file.
	 * Otherwise it returns the result of renameTo.
	 */
	public boolean moveLocalFile(String oldFile, String newFile) {
		boolean flag = false;
		File old_file = new File(oldFile);
		if (old_file.exists() && old_file.isFile()) {
			File new_file = new File(newFile);
			File parentFile = new File(new_file.getParent() + "/");
			// A missing parent dir is created; if the parent exists, an empty target file is
			// created first. An IOException is only printed.
			if (!new_file.exists()) {
				if (!parentFile.isDirectory()) {
					parentFile.mkdirs();
				} else {
					try {
						new_file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			File newPath = new File(newFile);
			flag = old_file.renameTo(newPath);
		}
		return flag;
	}

	@Override
	protected void onCancel() {
		moveTask.shutdown();
	}

}
