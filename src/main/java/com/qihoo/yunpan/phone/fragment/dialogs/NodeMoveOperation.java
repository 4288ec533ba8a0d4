/*
 * Moves a list of cloud file nodes to a folder the user picks. start checks the selection and
 * network, then opens a folder picker with this object as result handler. onActivityResult passes
 * the chosen node to moveTo, which drops nodes whose path equals the destination. It then shows a
 * cancellable progress dialog and asks the node manager to move the rest. NodeMoveTaskListener
 * reports back through the shared CancelToken and dialog. moveFile relocates a locally cached
 * copy.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.ActivityResultHandler;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpan.phone.activity.SelectCloudPhotoDirActivity;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NodeMoveOperation extends NodeListOperation implements
		ActivityResultHandler {
	Activity activity;
	/**
	 * Created once per operation, passed to moveNodes and read by the task listener. Shutdown is
	 * one-way, so a cancelled operation stays cancelled.
	 */
	CancelToken cancelToken;

	public final static int REQUEST_CODE_SELECT_DIR = 1006;
	public static String TAG = "NodeMoveOperation";
	private boolean isPhotoMove = false;// 是否是图片中心的移动操作
	private int moveType = -1;// 图片中心移动的类型
	DialogInterface.OnClickListener cancelListener;

	public NodeMoveOperation(Activity activity, List<FileNode> nodeToOprate,
			EmptyNodeListCallback doNothing) {
		super(activity, nodeToOprate, doNothing);
		this.activity = activity;
		cancelListener = new MoveCancelClickListener(this);
		cancelToken = new CancelToken();
	}

	public NodeMoveOperation(Activity activity, int moveType,
			List<FileNode> nodeToOprate, EmptyNodeListCallback doNothing) {
		super(activity, nodeToOprate, doNothing);
		this.activity = activity;
		cancelListener = new MoveCancelClickListener(this);
		// Only move types 4, 1 and 3 send start to the photo folder picker. The other constructor
		// keeps moveType -1, so it always uses the generic picker.
		if (moveType == 4
				|| moveType == 1
				|| moveType == 3)
			isPhotoMove = true;
		else
			isPhotoMove = false;
		cancelToken = new CancelToken();
		this.moveType = moveType;
	}

	@Override
	public void start() {
		ArrayList<FileNode> selectedNodes = new ArrayList<FileNode>();
		selectedNodes.addAll(getTarget());
		int oprateCount = selectedNodes.size();
		if (oprateCount == 0) {
			CommonUtils.showToastRes(mContext, R.string.move_no_file);
			return;
		}

		if (!NetworkMonitor.isConnected(mContext)) {
			CommonUtils.showToastRes(mContext, R.string.network_disabled);
			return;
		}
		// The photo picker receives the last selected node along with the count and move type.
		if (isPhotoMove && moveType != -1) {
			FileNode darchNode = selectedNodes.get(oprateCount - 1);
			SelectCloudPhotoDirActivity.startForNode(activity,
					REQUEST_CODE_SELECT_DIR, this,
					mContext.getString(R.string.move_title), oprateCount,
					darchNode, moveType);
		} else {
			SelectCloudDirActivity.start(activity, REQUEST_CODE_SELECT_DIR,
					null, "选择移动到的位置", null, "移动到", this, selectedNodes);
		}
	}

	/**
	 * Example: moving three nodes where one path already equals the destination sends two to
	 * moveNodes. If all three match, only the move_to_self toast appears and no request is made.
	 */
	public void moveTo(FileNode darchNode) {

		ArrayList<FileNode> tmpNodes = new ArrayList<FileNode>();
		for(FileNode node : mTarget){
			if(!mGlobalManager.equalsPath(darchNode, node)){
				tmpNodes.add(node);
			}
		}
		
		int oprateCount = tmpNodes.size();
		if((oprateCount < 1) && (mTarget.size() > 0)){
			CommonUtils.showToastRes(mContext, R.string.move_to_self);
			return;
		}
		setProgressDialogVisibility(true, R.string.move_operation, cancelListener);

		mGlobalManager.getNodeManager().moveNodes(darchNode.nid,
				tmpNodes,
				new NodeMoveTaskListener(this, darchNode, oprateCount,
						tmpNodes), cancelToken);
		Logger.logFromThread("user-actionf",
				"移动 - 移动到: "
						+ CommonUtils.formatContactItem(darchNode)
						+ " 所选文件："
						+ CommonUtils.formatContactList((List) tmpNodes));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the folder-picker request with RESULT_OK triggers a move; a cancelled picker does
		// nothing.
		if (requestCode == REQUEST_CODE_SELECT_DIR
				&& resultCode == Activity.RESULT_OK) {
			// 移动到的目录
			FileNode darchNode = (FileNode) data.getSerializableExtra("node");

			moveTo(darchNode);
		}
	}

	/**
	 * Returns true only when the old path is an existing regular file and renameTo succeeds. If
	 * the destination is absent, a missing parent dir is created. If the parent already exists, an
	 * empty destination file is created first; an IOException there is printed and the rename
	 * still runs.
	 */
	public boolean moveFile(String oldfilepath, String newfilepath) {
		boolean flag = false;
		File newfile = null;
		File oldfile = new File(oldfilepath);
		if (oldfile.exists()) {
			if (oldfile.isFile()) { // 有这个文件即可。
				newfile = new File(newfilepath);
				File parentDir = null;
				// 要移动到新的目录，该目录不存在。先创建该目录。
				parentDir = new File(newfile.getParent() + "/");
				if (newfile.exists() == false) {
					// 没有这个目录，先创建这个目录。
					if (!parentDir.isDirectory()) {
						parentDir.mkdirs();
					} else {
						// 目录已存在，先创建目标文件。
						try {
							newfile.createNewFile();
						} catch (IOException e3) {
							e3.printStackTrace();
						}
					}
				}
				// 将旧文件移动到新建文件夹里面
				flag = oldfile.renameTo(new File(newfilepath));
			}
		}
		return flag;

	}
}
