/*
 * Collects a new folder name and asks the mailbox manager to create it under a parent node. start
 * launches it for a result with the parent in the "node" extra, and onCreate stores that parent.
 * The create button validates the name, shows a progress dialog and sends the request.
 * CreateFolderTaskCallback then hides the dialog and either returns the new node with RESULT_OK or
 * shows an error.
 */
package com.qihoo.yunpan.mailbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

public class MailboxCreateFolderActivity extends ActivityBase implements
		View.OnClickListener {
	/**
	 * The caller receives this code back with the activity result carrying the created folder.
	 */
	public final static int REQUEST_CODE_CREATE = 1003;
	private EditText nameEdit;
	/**
	 * Stays null when the intent has no "node" extra.
	 */
	private FileNode parentNode = null;
	private static final int MAX_NAME_LENGTH = 50;
	private SimpleTaskCallback callback = new CreateFolderTaskCallback(this);
	DialogInterface.OnClickListener cancelListener = new MailboxCreateCancelListener(
			this);

	public static void start(Activity activity, FileNode node) {
		Intent intent = new Intent(activity, MailboxCreateFolderActivity.class);
		intent.putExtra("node", node);
		activity.startActivityForResult(intent, REQUEST_CODE_CREATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox_create_folder);
		FileNode parent = (FileNode) getIntent().getSerializableExtra("node");
		if (parent != null) {
			parentNode = parent;
		}

		initViews();
		SystemUtil.hideSoftInputDelayed(this);

	}

	private void initViews() {
		mActionBar.setTitle(R.string.mailbox_new_folder);
		nameEdit = (EditText) findViewById(R.id.et_name);
		findViewById(R.id.btn_create).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create:
			// Trimmed first, so a name of only spaces is reported as empty.
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				CommonUtils.showToastRes(this, R.string.create_folder_hint);
				return;
			}
			// Same 50-character limit as the rename screen, but with its own too-long message.
			if (name != null && name.length() > MAX_NAME_LENGTH) {
				CommonUtils.showToastRes(this, R.string.mailbox_create_folder_long);
				return;
			}
			if (!FileUtils.isValidFileName(name, this)) {
				CommonUtils.showToastRes(this,
						R.string.create_folder_name_invalid);
				return;
			}
			// Uses the variant that shows the "creating" message in the progress dialog.
			setProgressDialogVisibility(true, R.string.dialog_creating,
					cancelListener);
			GlobalManager.getInstance().getMailBoxManager()
					.createDir(callback, parentNode.nid, name);
			break;

		}

	}
}
