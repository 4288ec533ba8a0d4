/*
 * Lets the user pick files from the cloud disk and move them into a safe-box folder held in
 * currentNode. The folder comes from the intent and can be changed through
 * SafeBoxSelectDirActivity. Confirming with the OK button and picking a new folder both start the
 * move right away through SafeboxMovePanToSafeboxOperation and close the screen.
 */
package com.qihoo.yunpan.safebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.activity.UploadPanFileActivity;
import com.qihoo.yunpan.safebox.biz.SafeboxMovePanToSafeboxOperation;

import java.util.ArrayList;

public class SafeBoxUploadPanFileActivity extends UploadPanFileActivity implements View.OnClickListener, AdapterView.OnItemClickListener,ActionListener{
    public static final String NODE = "node";
    public static final int REQUEST_CHANGE_DIR = 0;
    private FileNode currentNode;

    public static void startActivity(Context context, FileNode node) {
        Intent intent = new Intent(context, SafeBoxUploadPanFileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(NODE, node);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so any overrides the base class calls during setup already
        // see the folder.
        currentNode = (FileNode) this.getIntent().getSerializableExtra(NODE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_DIR:
                    // A new folder is applied and the checked files are moved to it at once,
                    // without a second confirmation.
                    currentNode = (FileNode) data.getSerializableExtra("node");
                    updatePath();
                    moveCheckedNodes();
                    break;
            }
        }
    }

    private void moveCheckedNodes() {
        ArrayList<FileNode> checkNodes = getCheckNodes();
        setProgressDialogVisibility(true, null);
        // The operation is started and the activity finishes immediately, without waiting for the
        // move to complete.
        new SafeboxMovePanToSafeboxOperation(this, currentNode, checkNodes, null).start();
        finish();
    }

    @Override
    protected String getTips() {
        return "文件添加到保险箱后将从网盘中删除";
    }

    @Override
    public String getBtnString() {
        return "开始添加";
    }
    
    @Override
    public void onOkClick() {
        moveCheckedNodes();
    }

	@Override
	public void onPathClick() {
		SafeBoxSelectDirActivity.startActivityForResult(this, REQUEST_CHANGE_DIR,
                currentNode, null, "选择添加的位置", "添加到");
	}

	@Override
	public String getPathString() {
		// With no folder yet, an empty path is shown.
		return currentNode!=null?currentNode.name:"";
	}

	@Override
	public String getActionTitle() {
		return "请选择要添加的文件";
	}
}
