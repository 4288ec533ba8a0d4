/*
 * Lists the contents of a shared link one directory at a time and lets the user pick files to
 * download. onCreate reads the link, pushes ROOT onto dirStack and loads it. A row click on a
 * folder pushes it and loads it, and Back pops and reloads the parent. Each load switches
 * showState to LOADING; DownloadTaskCallback then switches it to SUCCESS, EMPTY or LOAD_FAILED.
 * The download button passes the selection to LocalSizeDownloadDialog.
 */
package com.qihoo.yunpan.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.LinkShareManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.dialogs.LocalSizeDownloadDialog;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 从分享链接批量下载
 */
public class LinkShareDownloadActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * These state codes are also passed as bare numbers by DownloadTaskCallback (0, 2, 3), so
	 * changing a value breaks those calls.
	 */
	private static final int LOAD_FAILED = 0;
	private static final int LOADING = 1;
	private static final int SUCCESS = 2;
	private static final int EMPTY = 3;

	LinkShareManager shareManager;

	private String shareLink;
	String shareUserName;
	FileNode currentDir;
	/**
	 * Holds the path from ROOT to currentDir: index 0 is ROOT and the last entry is the directory
	 * on screen.
	 */
	List<FileNode> dirStack = new ArrayList<FileNode>();
	LinkShareFileAdapter adapter;

	Handler handler = new Handler();

	private View netErrorView;
	private View progressView;
	private View emptyView;
	private View retryButton;
	private ListView listView;

	private TextView userNameView;
	private Button selectAllButton;
	private Button downloadButton;
	private ImageButton backButton;

	private AdapterView.OnItemClickListener itemClickListener = new LinkShareItemClickListener(this);

	/** 供同包的回调切换页面状态 */
	static void showStateFor(LinkShareDownloadActivity activity, int mode) {
		activity.showState(mode);
	}

	/** 供同包的回调进入目录 */
	static void loadDirFor(LinkShareDownloadActivity activity, String fromPfid) {
		activity.loadDir(fromPfid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareLink = getIntent().getStringExtra(ShareExtraKeys.SHARE_LINK_KEY);
		// Without a link nothing can be listed, so the screen closes before any view or manager is
		// set up.
		if (TextUtils.isEmpty(shareLink)) {
			CommonUtils.showToast(this, "获取下载地址失败");
			finish();
			return;
		}

		setContentView(R.layout.link_share_download_list);
		shareManager = GlobalManager.getInstance().getLinkShareManager();
		currentDir = ShareFileItem.ROOT;
		// The root has to be on the stack before the first load so that Back from a first-level
		// folder can return to it.
		dirStack.add(currentDir);
		initViews();
		loadDir(currentDir.nid);
	}

	private void initViews() {
		progressView = findViewById(R.id.progress_cloud);

		netErrorView = findViewById(R.id.net_error_layout);
		retryButton = findViewById(R.id.btnRetry);
		retryButton.setOnClickListener(this);

		emptyView = findViewById(R.id.link_share_empty);

		userNameView = (TextView) findViewById(R.id.link_share_user);
		selectAllButton = (Button) findViewById(R.id.title_right_btn);
		selectAllButton.setOnClickListener(this);
		downloadButton = (Button) findViewById(R.id.link_share_download);
		downloadButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.title_back);
		backButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.link_share_listview);
		adapter = new LinkShareFileAdapter(this);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
	}

	/** 列出指定目录的文件 */
	private void loadDir(String fromPfid) {
		// The progress view hides the list until the callback picks the final state.
		showState(LOADING);
		shareManager.loadChildren(shareLink, fromPfid, new DownloadTaskCallback(this));
	}

	/**
	 * Recomputes the select-all and download buttons from the adapter. For example, 3 files and 1
	 * folder with 3 selected shows "全不选" and an enabled "下载(3)". With 0 selected it shows "全选" and
	 * a disabled "下载".
	 */
	final void updateButtons() {
		int selCount = adapter.getSelectedCount();
		int filesCount = 0;
		for (FileNode item : adapter.getItems()) {
			if (!item.isDir()) {
				filesCount++;
			}
		}
		// With only folders there is nothing to select, so the toggle is hidden. Its text still
		// becomes "全不选" because 0 < 0 is false.
		if (filesCount == 0) {// 全是文件夹
			selectAllButton.setVisibility(View.GONE);
		} else {
			selectAllButton.setVisibility(View.VISIBLE);
		}
		if (selCount < filesCount) {
			selectAllButton.setText("全选");
		} else {
			selectAllButton.setText("全不选");
		}
		if (selCount > 0) {
			downloadButton.setText("下载(" + selCount + ")");
			downloadButton.setEnabled(true);
		} else {
			downloadButton.setText("下载");
			downloadButton.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		// Pops one level when the screen is below the root. For example, stack [ROOT, A, B]
		// showing B becomes [ROOT, A] and reloads A. At the root the activity closes normally.
		if (!currentDir.nid.equals("0") && dirStack.size() >= 2) {
			currentDir = dirStack.get(dirStack.size() - 2);
			dirStack.remove(dirStack.size() - 1);
			loadDir(currentDir.nid);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_right_btn: {
			String text = selectAllButton.getText().toString();
			// The action follows the button's current label, so the labels set in updateButtons
			// must stay identical to these strings.
			if (text.equals("全选")) {
				adapter.selectAll();
			} else {
				adapter.deselectAll();
			}
			updateButtons();
			break;
		}
		case R.id.link_share_download: {
			final ArrayList<FileNode> selItems = adapter.getSelectedItems();
			// The dialog gets a new list of the selected nodes. DownloadSuccessCallback decides
			// whether the screen then moves to the transfer list or clears the selection.
			new LocalSizeDownloadDialog(this, selItems, new DownloadSuccessCallback(this)).start();
			break;
		}
		case R.id.btnRetry:
			// Retry reloads whatever directory was current when the load failed.
			loadDir(currentDir.nid);
			break;
		default:
			break;
		}

	}

	/**
	 * Every view is hidden first, so at most one of list, error, empty or progress is visible
	 * afterwards. An unknown mode leaves all four hidden.
	 */
	private void showState(int mode) {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		netErrorView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		switch (mode) {
		case SUCCESS: {
			updateButtons();
			userNameView.setText(shareUserName + "的分享");
			listView.setVisibility(View.VISIBLE);
			break;
		}
		case LOAD_FAILED:
			netErrorView.setVisibility(View.VISIBLE);
			break;
		case EMPTY:
			emptyView.setVisibility(View.VISIBLE);
			break;
		case LOADING:
			progressView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
