/*
 * Lets the user pick a destination folder inside the safe box, plugging safe-box data into the
 * generic folder picker it extends. Callers start it through either static helper, which pass the
 * starting node, the nodes to exclude, the title and the button text as intent extras that the
 * overrides read back. Children load asynchronously through the safe-box manager into
 * taskCallback, and ancestors come from its list cache. A folder created from here is entered as
 * soon as the create screen returns it.
 */
package com.qihoo.yunpan.safebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.SelectDirActivity;

import java.util.ArrayList;

public class SafeBoxSelectDirActivity extends SelectDirActivity {

	private static final int REQUEST_CREATE_DIR = 1;

	/**
	 * The Activity and Fragment variants build the same extras; only the object that receives the
	 * result differs.
	 */
	public static void startActivityForResult(Activity act, int requestCode,
			FileNode currNode, ArrayList<FileNode> selectedList, String title,
			String buttonTitle) {
		Intent intent = new Intent(act, SafeBoxSelectDirActivity.class);
		intent.putExtra("node", currNode);
		intent.putExtra("nodelist", buildInviladeNodes(selectedList));
		intent.putExtra("title", title);
		intent.putExtra("button", buttonTitle);
		act.startActivityForResult(intent, requestCode);

	}

	public static void startActivityForResult(Fragment fragment,
			int requestCode, FileNode currNode,
			ArrayList<FileNode> selectedList, String title, String buttonTitle) {
		Intent intent = new Intent(fragment.getActivity(),
				SafeBoxSelectDirActivity.class);
		intent.putExtra("node", currNode);
		intent.putExtra("nodelist", buildInviladeNodes(selectedList));
		intent.putExtra("title", title);
		intent.putExtra("button", buttonTitle);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		String button = getIntent().getStringExtra("button");
		setButtonPrefix(button);
		setTitle(title);
	}

	@Override
	protected String getNotice() {
		return getIntent().getStringExtra("notice");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CREATE_DIR:
			// Only a successful create that returns a node moves the picker into the new folder;
			// cancels and empty results leave it where it is.
			if (resultCode == Activity.RESULT_OK && data != null) {
				FileNode node = (FileNode) data.getSerializableExtra("node");
				if (node != null) {
					requestEnterDir(node);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreateNewFolder() {
		SafeBoxCreateDirActivity.startActivityForResult(this,
				REQUEST_CREATE_DIR, getCurrNode());
	}

	@Override
	protected FileNode requestCurrNode() {
		FileNode node = (FileNode) getIntent().getSerializableExtra("node");
		// With no starting node in the intent, the picker opens at the safe-box root.
		return node == null ? FileNode.SafeBoxRootNode : node;
	}

	@Override
	protected String[] requestInviladeNodes() {
		return getIntent().getStringArrayExtra("nodelist");
	}

	@Override
	protected void loadChildren(FileNode node) {
		GlobalManager.getInstance().getSafeBoxManager()
				.loadChildren(taskCallback, node, true);
	}

	@Override
	protected ArrayList<FileNode> resolveToRoot(FileNode node) {
		return GlobalManager.getInstance().getSafeBoxManager().getListCache()
				.getAncestorsWithSafeBoxRoot(node);
	}
	
	SimpleTaskCallback taskCallback = new SimpleTaskCallback() {

		@Override
		public Object taskFinished(Object result) {
			@SuppressWarnings("unchecked")
			Pair<FileNode, ArrayList<FileNode>> data = (Pair<FileNode, ArrayList<FileNode>>) result;
			// A result is shown only if it belongs to the folder currently displayed, so a late
			// reply for a folder the user already left is dropped and Boolean.TRUE is returned
			// instead of null.
			if (data != null && getCurrNode().nid.equals(data.first.nid)) {
				ArrayList<FileNode> list = data.second;
				onChildrenLoad(list);
			} else {
				return Boolean.TRUE;
			}
			return null;
		}

		@Override
		public Object taskFailed(Object error) {
			// Shows the error first, then reports the failure to the base picker.
			SafeBoxManager.showError(SafeBoxSelectDirActivity.this, error);
			onLoadChildrenError();
			return null;
		}
	};

}
