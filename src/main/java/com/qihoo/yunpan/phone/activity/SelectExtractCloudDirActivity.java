/*
 * Lets the user browse cloud folders and extract a shared feed item or a chat's content into the
 * folder currently shown. nodePath holds the folder chain ending at currentNode. navigateTo
 * relabels OK according to the intent action, trims or extends nodePath, updates the location bar
 * and requests the folder's children asynchronously through callback. Folder taps, location-bar
 * action 65732611, back presses and a folder returned from the create-folder screen all go through
 * navigateTo. OK sends PathResolver.buildPath(nodePath) to dumpSharedToPan or saveChatToPan.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.helper.adapter.SelectDirAdapter;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class SelectExtractCloudDirActivity extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener, ActionListener {
	public static final String UPLOAD_ACTION = "com.qihoo.yunpan.phone.activity.ACTION_UPLOAD";
	public static final String MOVE_ACTION = "com.qihoo.yunpan.phone.activity.ACTION_MOVE";
	public static final String SAVE_ACTION = "com.qihoo.yunpan.phone.activity.ACTION_SAVE";

	ListView listView;
	LinearLayout progressView;
	TextView errorView;
	private LocationBarView locationBar;
	private TextView emptyView;
	private AnimationDrawable loadingAnimation;

	private LinearLayout progressLayout;

	private Button okButton;

	SelectDirAdapter adapter;
	GlobalManager manager;

	Dialog progressDialog;
	CancelToken cancelToken;
	/**
	 * Starts at the root unless a "node" extra is passed; navigateUp treats nid "0" as the top.
	 */
	FileNode currentNode = FileNode.RootNode;

	/**
	 * Ordered chain of folders whose last entry is the current folder after each navigateTo; it
	 * feeds both the location bar and the path string used by OK.
	 */
	private ArrayList<FileNode> nodePath = new ArrayList<FileNode>();

	private ShareTarget extractFeed;

	private ChatInfo extractChat;

	private final int progressDelay = 500;

	static void applyViewState(SelectExtractCloudDirActivity activity, CloudDirListViewState viewState) {
		activity.setViewState(viewState);
	}

	static void deliverNodes(SelectExtractCloudDirActivity activity, ArrayList list) {
		activity.showNodes(list);
	}

	public static void launchForFeed(Context context, ShareTarget data) {
		Intent intent = new Intent(context, SelectExtractCloudDirActivity.class);
		intent.putExtra("extract-feed", data);
		context.startActivity(intent);
	}

	/**
	 * Alias of launchForChat.
	 */
	public static void start(Context context, ChatInfo data) {
		launchForChat(context, data);
	}

	public static void launchForChat(Context context, ChatInfo data) {
		Intent intent = new Intent(context, SelectExtractCloudDirActivity.class);
		intent.putExtra("extract-chat", data);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_extract_file_dir);

		extractFeed = (ShareTarget) getIntent().getExtras().getSerializable("extract-feed");
		extractChat= (ChatInfo) getIntent().getExtras().getSerializable("extract-chat");

		// An optional start folder; its ancestors are loaded so the location bar and back
		// navigation cover the whole chain. The launch helpers here never set it, so they open at
		// the root.
		FileNode startNode = (FileNode) getIntent().getSerializableExtra("node");
		if (startNode != null) {
			currentNode = startNode;
			nodePath = GlobalManager.getInstance().getNodeManager().getNodeLoader().getAncestors(currentNode);
		}

		manager = GlobalManager.getInstance();
		manager.getNodeManager().addListener(this);
		initViews();
		navigateTo(currentNode);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (manager != null && !manager.isShutdown())
			manager.getNodeManager().removeListener(this);
		// Pairs with locationBar.init in initViews.
		locationBar.release(this);
	}

	/**
	 * The button label depends on the intent action: move, save, or the default select wording.
	 * The root is shown with the root-directory string instead of a node name.
	 */
	private void navigateTo(FileNode node) {
		Intent intent = getIntent();
		if (MOVE_ACTION.equals(intent.getAction())) {
			if (node == FileNode.RootNode) {
				okButton.setText(getString(R.string.move_cur_dir, getString(R.string.yunpan_root_dir)));
			} else {
				okButton.setText(getString(R.string.move_cur_dir, node.name));
			}
		} else if (SAVE_ACTION.equals(intent.getAction())) {
			if (node == FileNode.RootNode) {
				okButton.setText(getString(R.string.group_save_cur_dir, getString(R.string.yunpan_root_dir)));
			} else {
				okButton.setText(getString(R.string.group_save_cur_dir, node.name));
			}
		} else {
			if (node == FileNode.RootNode) {
				okButton.setText(getString(R.string.select_cur_dir, getString(R.string.yunpan_root_dir)));
			} else {
				okButton.setText(getString(R.string.select_cur_dir, node.name));
			}
		}
		currentNode = node;

		setViewState(CloudDirListViewState.Progress);

		// if the node is already on the path, cut the path back so it is re-added at the end
		for (int i = 0; i < nodePath.size(); i++) {
			// Matches by nid rather than object identity. Example: with the path [root, A, B, C],
			// navigating to A matches at i = 1, so removeCount = 3 drops C, B and A, and A is
			// appended again, giving [root, A]. A child D that is not on the path is simply
			// appended.
			if (nodePath.get(i).nid.compareTo(node.nid) == 0) {
				int removeCount = nodePath.size() - i;
				for (int j = 0; j < removeCount; j++)
					nodePath.remove(nodePath.size() - 1);
				break;
			}
		}

		nodePath.add(node);
		locationBar.setPath(nodePath);
		// The children arrive later through callback; until then the Progress state set above
		// stays visible.
		manager.getNodeManager().requestLoadChildren(callback, node, false, true);
	}

	private void initViews() {
		locationBar = (LocationBarView) findViewById(R.id.location_bar);
		locationBar.init(this);
		listView = (ListView) findViewById(R.id.lv_select_folderlist);
		listView.setOnItemClickListener(this);
		adapter = new SelectDirAdapter(SelectExtractCloudDirActivity.this);
		listView.setAdapter(adapter);
		emptyView = (TextView)  findViewById(R.id.empty);
		ImageView progressBarLoading = (ImageView)  findViewById(R.id.progressBarLoading);
		loadingAnimation = (AnimationDrawable) progressBarLoading.getBackground();
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		progressView = (LinearLayout)  findViewById(R.id.progress);
		errorView = (TextView)  findViewById(R.id.error);
		okButton = (Button) findViewById(R.id.btnOK);
		okButton.setOnClickListener(this);
		TextView notice = (TextView) findViewById(R.id.notice);
		Intent intent = getIntent();
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.frame).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
		// Tapping the frame closes the screen the same way as Cancel.
		case R.id.frame:
			finish();
			ActivityBase.activityTransferNoAnimation(this);
			break;
		case R.id.btnOK:
			// There is no selection guard: OK always extracts into the folder now shown, including
			// the root. When both feed and chat are set, the feed wins.
			setProgressDialogVisibility(true, R.string.op_extracting, dialogCancelListener);
			if (extractFeed != null) {
				GlobalManager.getInstance().getAlbumManager()
						.dumpSharedToPan(new CloudDirExtractCallback(SelectExtractCloudDirActivity.this), extractFeed, PathResolver.buildPath(nodePath));
			} else if (extractChat != null) {
				GlobalManager.getInstance().getAlbumManager()
						.saveChatToPan(new CloudDirExtractCallbackAlt(SelectExtractCloudDirActivity.this), extractChat, PathResolver.buildPath(nodePath));
			}
			break;
		case R.id.right_btn:
			// handled by handleAction: opens the create-folder screen
			actionPerformed(406323206);
			break;
		}
	}
	SimpleTaskCallback callback = new CloudDirListCallback(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileNode node = adapter.getFileAt(position);
		// Only entries whose type is 1 can be entered; taps on any other entry are ignored.
		if (node.type == 1) {
			currentNode = node;
			navigateTo(node);
		}
	}

	DialogInterface.OnClickListener dialogCancelListener = new CloudDirDialogClickListener(this);

	@Override
	public Object actionPerformed(int action, Object... params) {
		switch (action) {
		case 65732611:
			FileNode node = (FileNode) params[0];
			navigateTo(node);
			return true;
		case 65994753:
			setViewState(CloudDirListViewState.NetError);
			return true;
		default:
			handleAction(action);
			return true;
		}
	}

	private final Object handleAction(int action) {
		switch (action) {
		case 406323206:
			NodeCreateFolderActivity.start(SelectExtractCloudDirActivity.this, currentNode);
			return true;
		default:
			return ActionResult.NOT_HANDLED;
		}
	}

	/**
	 * The adapter is created in initViews, so after setup the check always passes.
	 */
	void showNodes(ArrayList<FileNode> nodes) {
		if (adapter != null) {
			adapter.setFiles(nodes);
			listView.post(new CloudDirScrollToTop(this));
		}
	}

	private final Runnable showProgressTask = new CloudDirShowViewRunnable(this);

	/**
	 * The same show-one-state logic as the album picker: hide all, reveal one, and run the
	 * animation only while in Progress.
	 */
	void setViewState(CloudDirListViewState viewState) {
		CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
		CommonUtils.setVisibilityIfChanged(errorView, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(listView, View.GONE);
		CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
		if (viewState == CloudDirListViewState.List) {
			CommonUtils.setVisibilityIfChanged(listView, View.VISIBLE);
			if ((loadingAnimation != null) && (loadingAnimation.isRunning()))
				loadingAnimation.stop();
		} else if (viewState == CloudDirListViewState.Progress) {
			progressView.postDelayed(showProgressTask, progressDelay);
			progressLayout.setVisibility(View.VISIBLE);
			if ((loadingAnimation != null) && (!loadingAnimation.isRunning()))
				loadingAnimation.start();
		} else if (viewState == CloudDirListViewState.Empty) {
			emptyView.setVisibility(View.VISIBLE);
			if ((loadingAnimation != null) && (loadingAnimation.isRunning()))
				loadingAnimation.stop();
		} else if (viewState == CloudDirListViewState.NetError) {
			CommonUtils.setVisibilityIfChanged(errorView, View.VISIBLE);
			if ((loadingAnimation != null) && (loadingAnimation.isRunning()))
				loadingAnimation.stop();
		}
	}

	/**
	 * Returns both the current node and its full path string built from nodePath.
	 */
	private void returnSelection() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("node", currentNode);
		b.putString("fileName",
				PathResolver.buildPath(nodePath));
		intent.putExtras(b);
		setResult(RESULT_OK, intent);

		finish();
		ActivityBase.activityTransferNoAnimation(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// result of the create-folder screen
		case 1003:
			// A folder created on the create-folder screen becomes the current folder at once, and
			// the path is extended or trimmed the same way as for a tap.
			if (resultCode == RESULT_OK && data != null) {
				FileNode node = (FileNode) data.getSerializableExtra("node");
				if (node != null) {
					currentNode = node;
					navigateTo(currentNode);
				}
			}
			break;
		}
	}

	/**
	 * Below the top this returns true even if nodePath is too short to step up, so back is
	 * consumed. Example: [root, A, B] moves to A, leaving [root, A].
	 */
	private boolean navigateUp() {
		if (!"0".equals(currentNode.nid)) {
			if (nodePath.size() >= 2)
				navigateTo(nodePath.get(nodePath.size() - 2));
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back walks up one folder; only at the top does it close the screen.
		if (!navigateUp()) {
			finish();
			ActivityBase.activityTransferNoAnimation(this);
		}
	}

}
