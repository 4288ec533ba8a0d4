package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Creates a folder in a group folder; the new node comes back as the "node" extra.
 */
public class GroupCreateFolderActivity extends ActivityBase implements View.OnClickListener {

    private static final int MAX_NAME_LENGTH = 50;
    private GroupInfo2 group;
    private FileNode parent;
    private EditText nameEdit;
    DialogInterface.OnClickListener cancelListener = new GroupCreateFolderDismissListener(this);

    public static void start(Activity activity, GroupInfo2 group, FileNode parent) {
        Intent intent = new Intent(activity, GroupCreateFolderActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("node", parent);
        activity.startActivityForResult(intent, GroupRequestCodes.REQUEST_CODE_2006);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_create_folder_activity);
        mActionBar.setTitle(R.string.group_op_create_dir);
        group = (GroupInfo2) getIntent().getSerializableExtra("group");
        parent = (FileNode) getIntent().getSerializableExtra("node");
        nameEdit = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_create).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.create_folder_hint);
            return;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            CommonUtils.showToastRes(this, R.string.create_folder_name_over_long);
            return;
        }
        if (!FileUtils.isValidFileName(name, this)) {
            CommonUtils.showToastRes(this, R.string.create_folder_name_invalid);
            return;
        }
        String parentPath = parent == null || TextUtils.isEmpty(parent.fullServerPath) ? "/"
                : parent.fullServerPath;
        if (!parentPath.endsWith("/")) {
            parentPath += "/";
        }
        setProgressDialogVisibility(true, R.string.dialog_creating, cancelListener);
        GlobalManager.getInstance().getGroupManager().createGroupDir(new GroupCreateFolderCallback(this),
                group, parentPath + name + "/");
    }
}
