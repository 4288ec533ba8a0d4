/*
 * Shows the folders that FileListLoader finds for the set category in a pull-to-refresh list that
 * is always in select mode, where taps toggle folders. The fragment is the loader's
 * FileListCallback: onLoaded replaces or appends rows, and onError shows the error. The OK button
 * checks that something is chosen, confirms in a dialog and then runs folderCallback, which
 * callers may replace.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Picks whole folders of a file category. Confirming asks once more and then, by default, loads
 * the category's files under the chosen folders and returns them to the calling activity as the
 * "select-file" extra.
 */
public class SelectCategroyFolderFragment extends FileListFragmentBase
        implements FileListCallback, AdapterView.OnItemClickListener, View.OnClickListener {

    /** Told when the user confirms the chosen folders. */
    public interface FolderCallback {
        void onConfirm();
    }

    FileListLoader folderLoader;
    FileListAdapter folderAdapter;
    TextView loadMoreText;
    /**
     * The default action loads the selected files. setFolderCallback replaces it, so a caller's
     * callback alone decides what confirming does.
     */
    FolderCallback folderCallback = new FolderCallback() {
        @Override
        public void onConfirm() {
            loadSelectedFiles();
        }
    };
    private PullToRefreshListView pullRefreshList;
    private int categoryType;

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
        // May be called before or after the view exists. If the loader is present it is updated at
        // once; otherwise createContentView applies the stored value.
        if (folderLoader != null) {
            folderLoader.setCategory(categoryType);
        }
    }

    public void setFolderCallback(FolderCallback callback) {
        folderCallback = callback;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View result = inflater.inflate(R.layout.select_category_folder_fragment, parent, false);
        folderLoader = new FileListLoader(getActivity());
        // Category and callback are set before the first reload, so its result uses the right
        // category and reaches onLoaded.
        folderLoader.setCategory(categoryType);
        folderLoader.setCallback(this);
        pullRefreshList = (PullToRefreshListView) result.findViewById(R.id.list);
        pullRefreshList.setOnRefreshListener(new SelectFolderRefreshListener(this));
        pullRefreshList.setOnLastItemVisibleListener(new SelectFolderLoadMoreListener(this));
        ListView listView = pullRefreshList.getRefreshableView();
        View footer = inflater.inflate(R.layout.album_node_list_footer, null, false);
        loadMoreText = (TextView) footer.findViewById(R.id.file_count_textview);
        // The footer is not selectable, and its text is cleared after every load or error.
        listView.addFooterView(footer, null, false);
        folderAdapter = new FileListAdapter();
        folderAdapter.setSelectMode(true);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(this);
        result.findViewById(R.id.btnOK).setOnClickListener(this);
        folderLoader.reload();
        return result;
    }

    @Override
    public void refreshData() {
        folderLoader.reload();
    }

    @Override
    public void onLoaded(ArrayList<FileNode> nodes, boolean append) {
        // Loads finish asynchronously and may arrive after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        pullRefreshList.onRefreshComplete();
        // When append is true, the current rows are kept and the new page goes after them.
        // Otherwise the list is replaced, e.g. a reload of 20 folders after 40 were shown leaves
        // 20.
        ArrayList<FileNode> items = new ArrayList<FileNode>();
        if (append) {
            items.addAll(folderAdapter.getItems());
        }
        items.addAll(nodes);
        folderAdapter.setItems(items, FileListAdapter.DISPLAY_LIST);
        loadMoreText.setText("");
        // Shows the empty state when no rows remain and the content otherwise.
        setLoadingState(folderAdapter.getCount() == 0 ? FLAG_EMPTY : FLAG_CONTENT);
    }

    @Override
    public void onError(Object error) {
        if (!isAdded()) {
            return;
        }
        pullRefreshList.onRefreshComplete();
        // If rows are already shown, an error keeps them and only clears the footer; with no rows,
        // the network-error state replaces the list. Either way a toast shows the album manager's
        // message.
        if (folderAdapter.getCount() == 0) {
            setLoadingState(FLAG_NET_ERROR);
        } else {
            loadMoreText.setText("");
        }
        CommonUtils.showToast(getActivity(), GlobalManager.getInstance().getAlbumManager().getErrorMessage(error));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the list's header views, so those are subtracted before indexing the
        // adapter.
        FileNode node = folderAdapter.getItemAt(position - ((ListView) parent).getHeaderViewsCount());
        folderAdapter.toggleItemSelection(node);
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, a toast explains and no dialog opens.
        if (folderAdapter.getSelectedCount() == 0) {
            CommonUtils.showToastRes(getActivity(), R.string.none_file_select);
            return;
        }
        new AlertDialog.Builder(getActivity()).setMessage(R.string.prompt)
                .setPositiveButton(R.string.ok, new SelectCategoryFolderDialogListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Loads the category's files under the chosen folders; SelectFolderTaskCallback returns them. */
    void loadSelectedFiles() {
        // The progress dialog stays up while the request runs. A fresh CancelToken goes along with
        // the selected folders, the category and true.
        setProgressDialogVisibility(true);
        GlobalManager.getInstance().getNodeManager().requestLoadCategorySubNode(new SelectFolderTaskCallback(this),
                new CancelToken(), folderAdapter.getSelectedItems(), categoryType, true);
    }
}
