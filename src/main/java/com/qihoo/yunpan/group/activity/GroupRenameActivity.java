/*
 * Rename screen for a single group node: it fills in the current name, selects the part before the
 * extension for files, and checks the typed name before sending anything. The accepted name is
 * stored in newName before renameGroupNode is called with the node's full server path, so
 * RenameTaskCallback, which gets this activity, can read newName and node. cancelListener goes
 * with the progress dialog shown during the request.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Renames one file or folder of a group; the renamed node comes back as the "node" extra.
 */
public class GroupRenameActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Counted after trimming; a longer name stops with a toast and nothing is sent.
     */
    private static final int MAX_NAME_LENGTH = 50;
    FileNode node;
    String newName;
    private GroupInfo2 group;
    private EditText nameEdit;
    DialogInterface.OnClickListener cancelListener = new DismissDialogListener(this);

    public static void start(Activity activity, GroupInfo2 group, ArrayList<FileNode> items) {
        Intent intent = new Intent(activity, GroupRenameActivity.class);
        intent.putExtra("group", group);
        // Only the first item is renamed; an empty list throws IndexOutOfBoundsException here.
        intent.putExtra("node", items.get(0));
        activity.startActivityForResult(intent, GroupRequestCodes.REQUEST_CODE_2006);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename);
        mActionBar.setTitle(R.string.file_rename);
        group = (GroupInfo2) getIntent().getSerializableExtra("group");
        node = (FileNode) getIntent().getSerializableExtra("node");
        findViewById(R.id.button).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.file_name_view);
        nameEdit.setText(node.name);
        int end = node.name.length();
        // For a file only the base name is selected, so typing keeps the extension.
        if (node.type == 0 && !"".equals(FileUtils.getFileExtension(node.name))) {
            // Example: "report.pdf" selects 0 to 6, "report". Folders and names without an
            // extension get the whole name selected.
            end = node.name.lastIndexOf(".");
        }
        Selection.setSelection(nameEdit.getText(), 0, end);
        SystemUtil.hideSoftInputDelayed(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        // Checks run in order: empty, too long, invalid name. The first one that fails shows its
        // toast and returns.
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
        newName = name;
        setProgressDialogVisibility(true, cancelListener);
        GlobalManager.getInstance().getGroupManager().renameGroupNode(new RenameTaskCallback(this),
                group, node.fullServerPath, name);
    }
}
