/*
 * Shows the files of one chat entry (a ChatInfo) as a list from which files are opened or
 * extracted. The caller must pass the entry through setCurrentDir before the view is built,
 * because createContentView reads its items. All items start selected, and the footer shows the
 * total count. The bottom extract bar is hidden and check boxes are turned off when the entry
 * holds a single item. Clicks on images open a gallery of just the images, and clicks on other
 * files open single-file extraction.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.phone.listener.FileActionListener;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.phone.activity.SelectExtractCloudDirActivity;
import com.qihoo.yunpan.phone.activity.SingleFileExtractActivity;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFileListFragment extends FileListFragmentBase implements View.OnClickListener, FileActionListener, FileListListener {
	public final static String TAG = "ChatFileListFragment";
	private PullToRefreshListView pullToRefreshListView;
	TextView fileCountView;
	
	/**
	 * Chat entry whose items fill the list; set by setCurrentDir and passed on to the gallery,
	 * single-file extraction and directory selection screens.
	 */
	private ChatInfo currentDir;
	private FileListAdapter fileAdapter;
	private ListView listView;

	private LinearLayout bottomBar;

	/**
	 * Base label of the extract button; updateExtractButton appends the selected count to it.
	 */
	private String extractText = "提取文件";
	private Button extractButton; // 提取

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.chat_file_list_fragment, container, false);

		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.list);
		// Pull-to-refresh is turned off; only the last-item-visible listener is attached.
		pullToRefreshListView.setPullToRefreshEnabled(false);
		pullToRefreshListView.setOnLastItemVisibleListener(new ChatFileListRefreshListener(this));

		listView = pullToRefreshListView.getRefreshableView();

        ViewGroup footer = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.album_node_list_footer, null, false);

        fileCountView = (TextView) footer.findViewById(R.id.file_count_textview);
        View divider = footer.findViewById(R.id.viewLine);
        divider.setVisibility(View.VISIBLE);
        View centerSpace = footer.findViewById(R.id.file_count_blank);
        if (centerSpace != null) {
            centerSpace.setVisibility(View.GONE);
        }
        // The footer is added as non-selectable, so it shows the count without reacting to taps.
        listView.addFooterView(footer, null, false);

		fileAdapter = new FileListAdapter();
		fileAdapter.setFileListListener(this);
		listView.setAdapter(fileAdapter);

		// 绑定数据源
		fileAdapter.setItems(currentDir.items, 0);
		fileAdapter.selectAll(); // 默认全选
        // Built after setItems so the count reflects the items just bound.
        fileCountView.setText(buildFileCountText());
		bottomBar = (LinearLayout) v.findViewById(R.id.bottom);
		// With exactly one item there is nothing to choose among, so the bar and check boxes are
		// hidden and extractButton is never looked up.
		if (currentDir.itemCount == 1) {
			if (bottomBar != null) {
				bottomBar.setVisibility(View.GONE);
			}
			fileAdapter.setCheckVisible(false);
		} else {
			// 提取按钮
			extractButton = (Button) v.findViewById(R.id.btnOK);
			extractButton.setOnClickListener(this);
			extractButton.setEnabled(true);
			if (!TextUtils.isEmpty(extractText)) {
				extractButton.setText(extractText);
			}
        }
		return v;
	}

	public void setCurrentDir(ChatInfo currentDir) {
		this.currentDir = currentDir;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so node manager events reach this fragment for
		// its whole lifetime.
		GlobalManager.getInstance().getNodeManager().addListener(this);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		GlobalManager.getInstance().getNodeManager().removeListener(this);
	}

    @Override
    public void onResume() {
        setLoadingState(View.GONE);
        super.onResume();
    }

	@Override
	public Object actionPerformed(int id, Object... params) {
		// Ids not matched below are reported as UNHANDLED; the last two matched ids are claimed as
		// handled without doing anything.
		Object ret = ActionResult.UNHANDLED;
		switch (id) {
		case 406323216:
			// 全选 / 取消全选
			if (fileAdapter.getItemCount() == fileAdapter.getSelectedCount()) {
				fileAdapter.clearSelection();
			} else {
				fileAdapter.selectAll();
			}
			// Both the action bar and the extract button are refreshed so they show the new
			// selection count.
			updateActionBar(fileAdapter.getSelectedCount(), fileAdapter.getItemCount());
			updateExtractButton();
			ret = Boolean.TRUE;
			break;
		case 137625618:
			ret = true;
			break;
		case 275251201:
			ret = Boolean.TRUE;
			break;
		}
		return ret;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onTabSwitched() {
		return false;
	}

	@Override
	public void refreshData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		default:
			break;
		}
		// Returns false even after finishing the activity for the home item.
		return false;
	}

	@Override
	public void onItemClick(View view, int type, int position) {
        FileNode node = fileAdapter.getItemAt(position);
        switch (type) {
            case 3:
				openFileItem(pullToRefreshListView.getRefreshableView(), view, position, view.getId());
                break;
        }
        // A click can change the selection, so the extract button label and enabled state are
        // resynced while in action mode.
        if (isInActionMode()) {
            updateExtractButton();
        }
    }

	@Override
	public void onItemLongClick(View view, int viewType, int position) {

    }

    @Override
	public void setInActionMode(boolean newMode) {
        // Only a real change reaches the adapter; this does not clear the selection, which
        // onDestroyActionMode does separately.
        if (inActionMode != newMode) {
            inActionMode = newMode;

            fileAdapter.setSelectMode(newMode);
        }
    }

	@Override
	public void onDestroyActionMode() {
		setInActionMode(false);
		fileAdapter.clearSelection();
	}

	private void openFileItem(ListView l, View v, int position, long id) {
		FileNode node = fileAdapter.getItemAt(position);
        // Only the node just opened stays highlighted.
        fileAdapter.clearHighlights();

		if (node.fileCategory == 1) {
			fileAdapter.addHighlightedId(node.nid);
			openGallery(fileAdapter.getItems(), node);
		} else {
			// 单个文件提取
			fileAdapter.addHighlightedId(node.nid);
			// A directory is highlighted but not opened.
			if(node.isDir()) return;
			SingleFileExtractActivity.start(getActivity(), currentDir, node);
		}
	}
	
	private void updateExtractButton() {
		// For example, 3 selected gives "提取文件(3)" and an enabled button; 0 gives the plain label
		// and a disabled button.
		int count = fileAdapter.getSelectedCount();
		if (count > 0) {
			extractButton.setText(extractText + "(" + count + ")");
			extractButton.setEnabled(true);
		} else {
			extractButton.setText(extractText);
			extractButton.setEnabled(false);
		}
	}

	private void openGallery(List<FileNode> items, FileNode node) {
        ArrayList<FileNode> images = new ArrayList<FileNode>();
		// index counts only image nodes, so defaultPostion is a position in images rather than in
		// items; for items [doc, imgA, doc, imgB] with node imgB, images is [imgA, imgB] and
		// defaultPostion is 1.
		int index = 0;
		int defaultPostion = 0;
        for (Object item : items) {
            FileNode image = (FileNode) item;
			if (image.fileCategory == 1) {
                images.add(image);
                if (image.nid.equals(node.nid)) {
					defaultPostion = index;
                }
				index++;
            }
        }
		GalleryActivity.start(getActivity(), images, defaultPostion, currentDir);
    }

	private String buildFileCountText() {
		// Uses the adapter's item count, so it must run after the items are bound.
		String text = "共 " + this.fileAdapter.getItemCount();
		text = text + "文件";
		return text;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// 提取文件到其他目录
			SelectExtractCloudDirActivity.start(getActivity(), currentDir);
			break;
		default:
			break;
		}
	}
}
