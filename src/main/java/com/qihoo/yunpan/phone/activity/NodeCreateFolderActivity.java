/*
 * Takes the parent folder from the "node" extra, or the root when it is missing, and creates a
 * folder there when create is tapped. The trimmed name must be non-empty and pass
 * FileUtils.isValidFileName before any request is sent. A progress dialog with a cancel listener
 * covers the NodeManager request. CreateFolderTaskCallback gets this activity to handle the
 * outcome. Both start overloads use request code 1003, which the caller matches in
 * onActivityResult.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

/**
 * Asks for a name and creates a folder in the given cloud folder; the new node comes back as the
 * "node" extra.
 */
public class NodeCreateFolderActivity extends ActivityBase {

    static final int REQUEST_CREATE_FOLDER = 1003;

    /**
     * Built once with the activity, so each showing of the progress dialog gets the same listener.
     */
    final DialogInterface.OnClickListener cancelListener = new CreateFolderCancelListener(this);

    private FileNode parent;
    private EditText nameInput;

    public static void start(Activity activity, FileNode parent) {
        activity.startActivityForResult(intent(activity, parent), REQUEST_CREATE_FOLDER);
    }

    public static void start(Fragment fragment, FileNode parent) {
        // The fragment variant sends the result to the fragment's onActivityResult; getActivity
        // must be non-null, so the fragment has to be attached.
        fragment.startActivityForResult(intent(fragment.getActivity(), parent), REQUEST_CREATE_FOLDER);
    }

    private static Intent intent(Activity activity, FileNode parent) {
        Intent intent = new Intent(activity, NodeCreateFolderActivity.class);
        intent.putExtra("node", parent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_folder);
        mActionBar.setTitle(R.string.create_folder);
        parent = (FileNode) getIntent().getSerializableExtra("node");
        if (parent == null) {
            parent = FileNode.RootNode;
        }
        nameInput = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_create).setOnClickListener(new CreateFolderClickListener(this));
    }

    void createFolder() {
        // Trimming turns "  docs " into "docs"; a name of spaces alone becomes empty and gets the
        // hint toast.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.create_folder_hint);
            return;
        }
        // On false no request is sent and the screen stays open for another try.
        if (!FileUtils.isValidFileName(name, this)) {
            return;
        }
        // The dialog is shown before the request so it covers the whole call; the cancel listener
        // handles a dismissal while waiting.
        setProgressDialogVisibility(true, cancelListener);
        mGlobalManager.getNodeManager().requestNewDir(parent, name, new CreateFolderTaskCallback(this));
    }
}
