/*
 * Screen with a name field that creates one folder inside a safe-box folder. onCreate reads the
 * parent, falling back to the box root. onClick checks the name, shows a progress dialog and calls
 * SafeBoxManager.createDir with callback. On failure the error is shown and the screen stays open,
 * so the user can try another name.
 */
package com.qihoo.yunpan.safebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Creates a folder in a safe box folder and returns the new folder as the "node" extra.
 */
public class SafeBoxCreateDirActivity extends ActivityBase implements View.OnClickListener {

    private EditText nameEdit;
    private FileNode parentNode;

    /**
     * A single instance answers every createDir call. Both of its methods skip UI work once the
     * activity is finishing.
     */
    private final SimpleTaskCallback callback = new SimpleTaskCallback() {
        @Override
        public Object taskFinished(Object result) {
            if (!isFinishing()) {
                setProgressDialogVisibility(false);
                Intent data = new Intent();
                // The success value is cast to FileNode, so the manager must deliver one.
                data.putExtra("node", (FileNode) result);
                setResult(RESULT_OK, data);
                finish();
            }
            return null;
        }

        @Override
        public Object taskFailed(Object error) {
            if (!isFinishing()) {
                setProgressDialogVisibility(false);
                SafeBoxManager.showError(SafeBoxCreateDirActivity.this, error);
            }
            return null;
        }
    };

    public static void startActivityForResult(Activity activity, int requestCode, FileNode parent) {
        Intent intent = new Intent(activity, SafeBoxCreateDirActivity.class);
        // The same "node" key carries the parent in and the new folder back out.
        intent.putExtra("node", parent);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailbox_create_folder);
        mActionBar.setTitle(R.string.mailbox_new_folder);
        parentNode = (FileNode) getIntent().getSerializableExtra("node");
        // A missing parent means the safe-box root.
        if (parentNode == null) {
            parentNode = FileNode.SafeBoxRootNode;
        }
        nameEdit = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_create).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed first, so a name of only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastRes(this, R.string.create_folder_hint);
        } else if (!FileUtils.isValidFileName(name, this)) {
            CommonUtils.showToastRes(this, R.string.create_folder_name_invalid);
        } else {
            setProgressDialogVisibility(true, R.string.dialog_creating, null);
            // The progress dialog shown just before stays up until callback answers.
            GlobalManager.getInstance().getSafeBoxManager().createDir(callback, name, parentNode);
        }
    }
}
