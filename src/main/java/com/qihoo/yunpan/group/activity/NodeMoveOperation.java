/*
 * Runs a move of group nodes. start checks the selection and the network, then opens
 * SelectGroupDirActivity with this object as its result handler. onActivityResult passes the
 * chosen node to moveTo, which shows a progress dialog and sends the request that MoveTaskCallback
 * answers. cancelToken and cancelListener are shared with MoveCancelListener and MoveTaskCallback,
 * so cancelling the progress turns later callbacks into no-ops.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.ActivityResultHandler;
import com.qihoo.yunpan.phone.activity.ActivityResultHost;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NodeMoveOperation extends NodeListOperation implements ActivityResultHandler {
    /**
     * Request code matched in onActivityResult; other request codes are ignored.
     */
    public static final int REQUEST_MOVE_DIR = 1006;
    public static String TAG = "NodeMoveOperation";
    com.qihoo.yunpan.phone.fragment.dialogs.CancelToken cancelToken;
    private Activity activity;
    private GroupInfo2 targetDir;

    public NodeMoveOperation(Activity activity, GroupInfo2 targetDir, ArrayList<FileNode> target,
            EmptyNodeListCallback callback) {
        super(activity, target, callback);
        this.activity = activity;
        this.targetDir = targetDir;
        // One token per operation, shut down by MoveCancelListener when the progress is cancelled.
        cancelToken = new CancelToken();
    }

    DialogInterface.OnClickListener cancelListener = new MoveCancelListener(this);

    @Override
    public void start() {
        List <FileNode> target = getTarget();
        int size = target.size();
        if (size == 0) {
            CommonUtils.showToastRes(this.mContext, R.string.move_no_file);
            return;
        }

        if (!NetworkMonitor.isConnected(this.mContext)) {
            CommonUtils.showToastRes(this.mContext, R.string.network_disabled);
            return;
        }

        // activity must also implement ActivityResultHost, or this cast throws ClassCastException.
        // Passing this as the handler routes the chosen destination back to onActivityResult.
        SelectGroupDirActivity.startForResult((ActivityResultHost) activity, activity,
                REQUEST_MOVE_DIR, this.targetDir, null, (ArrayList <FileNode>) target, "选择移动到的位置", "移动到", this);
    }

    public void moveTo(FileNode targetNode) {
        // The target list must be an ArrayList, because it is cast here and handed to the request
        // and the callback.
        ArrayList <FileNode> target = (ArrayList <FileNode>) getTarget();
        int size = this.mTarget.size();
        if (size >= 1) {
            // Only the first selected node is compared with the destination. A match shows
            // move_to_self, and no request or progress dialog follows.
            boolean isChild = mGlobalManager.equalsPath(targetNode, target.get(0));
            if (isChild) {
                CommonUtils.showToastRes(this.mContext, R.string.move_to_self);
            } else {
                setProgressDialogVisibility(true, R.string.move_operation, cancelListener);

                // A missing or empty path becomes "/". A folder (type 1) path gets a trailing
                // slash, so "/docs" becomes "/docs/".
                String targetPath = targetNode.fullServerPath;
                if (targetPath == null || TextUtils.isEmpty(targetPath)) {
                    targetPath = "/";
                }
                if (targetNode.type == 1L && !targetPath.endsWith("/")) {
                    targetPath += "/";
                }

                mGlobalManager.getGroupManager()
                        .moveGroupNodes(new MoveTaskCallback(this, targetNode, size, target), cancelToken, this.targetDir,
                                target, targetPath, targetNode.nid);

                // Logged only when a request has actually been sent.
                Logger.logFromThread("user-actionf",
                        "移动 - 移动到: " + CommonUtils.formatContactItem(targetNode) + " 所选文件：" + CommonUtils
                                .formatContactList(target));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_MOVE_DIR:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker must return the destination FileNode in the "node" extra; any
                    // result code other than RESULT_OK does nothing.
                    FileNode targetNode = (FileNode) data.getSerializableExtra("node");
                    moveTo(targetNode);
                }
                break;
        }
    }

    /**
     * Returns true only when the source is an existing regular file and renameTo succeeds. If the
     * destination is missing, the code first creates its parent folder when that folder is absent,
     * or else creates an empty destination file. IOException is printed, not rethrown.
     */
    public boolean moveFile(String oldPath, String newPath) {
        boolean result = false;
        File fromFile = new File(oldPath);
        if (fromFile.exists() && fromFile.isFile()) {
            File toFile = new File(newPath);
            String toFithPath = toFile.getParent() + "/";
            File toFileDir = new File(toFithPath);
            if (!toFile.exists()) {
                if (!toFileDir.isDirectory()) {
                    toFileDir.mkdirs();
                } else {
                    try {
                        toFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            result |= fromFile.renameTo(new File(newPath));
        }
        return result;
    }
}
