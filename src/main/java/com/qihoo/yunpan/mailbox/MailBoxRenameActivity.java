/*
 * Lets the user rename a mailbox file or folder. start launches it for a result with the node in
 * the "node" extra, and onCreate reads it back and pre-fills the name. The button click validates
 * the new name, shows a progress dialog and asks the mailbox manager to rename. RenameTaskCallback
 * handles the outcome.
 */
package com.qihoo.yunpan.mailbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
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

public class MailBoxRenameActivity extends ActivityBase implements
		View.OnClickListener {
	public final static int REQUEST_CODE_RENAME = 3004;
	private EditText nameEdit;
	/**
	 * This empty node is kept when the intent carries no "node" extra.
	 */
	private FileNode node = new FileNode();
	private static final int MAX_NAME_LENGTH = 50;
	/**
	 * Built at field initialization with this activity, so the rename outcome can reach the
	 * screen.
	 */
	private SimpleTaskCallback callback = new RenameTaskCallback(this);
	DialogInterface.OnClickListener cancelListener = new MailBoxRenameCancelListener(
			this);

	public static void start(Activity activity, FileNode node) {
		Intent intent = new Intent(activity, MailBoxRenameActivity.class);
		intent.putExtra("node", node);
		activity.startActivityForResult(intent, REQUEST_CODE_RENAME);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rename);
		FileNode inso = (FileNode) getIntent().getSerializableExtra("node");
		if (inso != null) {
			node = inso;
		}
		initViews();
		SystemUtil.hideSoftInputDelayed(this);

	}

	private void initViews() {
		mActionBar.setTitle(R.string.file_rename);
		findViewById(R.id.button).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.file_name_view);
		nameEdit.setText(node.name);
		// Type 0 is treated as a file; every other type selects the whole name.
		if (node.type == 0) {
			// 文件
			String extension=FileUtils.getFileExtension(node.name);
			if("".equals(extension)){
				//如果没有后缀名。则全选中
				Selection.setSelection(nameEdit.getText(), 0, node.name.length());
			}else{
				// Selects only the part before the last dot. For "report.pdf" the range is 0 to 6,
				// so typing replaces "report" and keeps ".pdf".
				Selection.setSelection(nameEdit.getText(), 0, node.name.lastIndexOf("."));
			}
		} else {
			//文件夹
			Selection.setSelection(nameEdit.getText(), 0, node.name.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			// Leading and trailing spaces are trimmed before every check and before sending, so a
			// name of only spaces counts as empty.
			String newName = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(newName)) {
				CommonUtils.showToastRes(this, R.string.create_folder_hint);
				return;
			}
			// The limit applies after trimming: a 51-character name is rejected and a 50-character
			// one passes.
			if (newName != null && newName.length() > MAX_NAME_LENGTH) {
				CommonUtils
						.showToastRes(this, R.string.create_folder_name_over_long);
				return;
			}
			if (!FileUtils.isValidFileName(newName, this)) {
				CommonUtils
						.showToastRes(this, R.string.create_folder_name_invalid);
				return;
			}
			// The dialog is shown before the request is sent; cancelListener is passed for its
			// cancel action.
			setProgressDialogVisibility(true, cancelListener);
			GlobalManager.getInstance().getMailBoxManager()
					.rename(callback, node, newName);
			break;
		}

	}

}
