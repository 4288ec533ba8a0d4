/*
 * Renames the file or folder passed in "node" through NodeManager. The field starts with the
 * current name selected without its extension. A click checks the trimmed name: empty gets a
 * toast, an unchanged name closes at once, and an invalid name stops. Otherwise a cancellable
 * progress dialog covers the rename request, and RenameTaskCallback gets this activity for the
 * outcome. Both start overloads use request code 1004.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

/**
 * Renames one cloud file or folder; the renamed node comes back as the "node" extra.
 */
public class NodeRenameActivity extends ActivityBase implements View.OnClickListener {

    static final int REQUEST_RENAME = 1004;

    /**
     * One listener instance, created with the activity, is reused for every progress dialog.
     */
    final DialogInterface.OnClickListener cancelListener = new RenameCancelListener(this);

    private FileNode node;
    private EditText nameInput;

    public static void start(Activity activity, FileNode node) {
        activity.startActivityForResult(intent(activity, node), REQUEST_RENAME);
    }

    public static void start(Fragment fragment, FileNode node) {
        // Delivers the result to the fragment, which must be attached for getActivity to be
        // non-null.
        fragment.startActivityForResult(intent(fragment.getActivity(), node), REQUEST_RENAME);
    }

    private static Intent intent(Activity activity, FileNode node) {
        Intent intent = new Intent(activity, NodeRenameActivity.class);
        intent.putExtra("node", node);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename);
        mActionBar.setTitle(R.string.rename);
        node = (FileNode) getIntent().getSerializableExtra("node");
        // With no node there is nothing to rename; the screen closes with the default
        // RESULT_CANCELED before any view is touched.
        if (node == null) {
            finish();
            return;
        }
        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.setText(node.name);
        // The name is selected without its extension, so typing replaces only the name.
        int dot = node.isDir() ? -1 : node.name.lastIndexOf('.');
        nameInput.setSelection(0, dot > 0 ? dot : node.name.length());
        findViewById(R.id.btn_create).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.rename_empty);
            return;
        }
        // The check is exact and case-sensitive after trimming; an unchanged name closes without a
        // request and with the default RESULT_CANCELED.
        if (name.equals(node.name)) {
            finish();
            return;
        }
        if (!FileUtils.isValidFileName(name, this)) {
            return;
        }
        // The dialog goes up before the request, so a tap during the rename lands on it rather
        // than on the form.
        setProgressDialogVisibility(true, cancelListener);
        mGlobalManager.getNodeManager().requestRenameNode(node, name, new RenameTaskCallback(this));
    }
}
