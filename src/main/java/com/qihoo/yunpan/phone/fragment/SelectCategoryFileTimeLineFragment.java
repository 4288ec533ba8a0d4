/*
 * Lets the user pick files of one category from a timeline list and returns them to the calling
 * activity. A FileListLoader fetches FileNode pages for the category node, and onLoaded replaces
 * or appends them in an AlbumTimelineAdapter. The adapter reports photo and section taps through
 * SelectionListener, and each tap updates the confirm button's count. The OK button puts the
 * selection into the result Intent under SELECT_FILE_KEY and finishes the activity, while back
 * clears a selection before leaving. The node manager listener added in onCreate is removed in
 * onDestroy.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedListView;
import com.qihoo.yunpan.album.timeline.AlbumTimelineAdapter;
import com.qihoo.yunpan.album.timeline.SelectionListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.phone.widget.listview.PinnedHeaderListView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class SelectCategoryFileTimeLineFragment extends FileListFragmentBase implements View.OnClickListener,SelectionListener, ActionListener, FileListCallback {

    /**
     * The selection is stored as an ArrayList, which resolves to Intent.putExtra's Serializable
     * overload, so the caller reads it with getSerializableExtra.
     */
    public static final String SELECT_FILE_KEY = "select-file";
    TextView countText;
    AlbumTimelineAdapter selectionAdapter;
    private PullToRefreshPinnedListView pullRefreshList;
    private PinnedHeaderListView pinnedListView;
    private TextWithDrawable confirmButton;
    /**
     * Base label for the confirm button; updateConfirmButton appends the selected count in
     * parentheses.
     */
    private String confirmText = "确定";
    private GlobalManager manager;
    private int categoryType;
    private FileNode category;
    FileListLoader fileListLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCategory only stores the node while fileListLoader is still null, so onCreate passes
        // that stored node to the loader here.
        manager = GlobalManager.getInstance();
        manager.getNodeManager().addListener(this);
        fileListLoader = new FileListLoader(getActivity());
        fileListLoader.setCallback(this);
        fileListLoader.setParentNode(category);
    }

    @Override
    public Object actionPerformed(int event, Object... args) {
        // Events that arrive after the fragment is detached return null without touching the
        // views.
        if (!isAdded()) {
            return null;
        }

        int cmd = event & ~0xffff;
        return dispatchEvent(event, args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("frag", "onDestroy");
        if (manager != null && !manager.isShutdown()) {
            manager.getNodeManager().removeListener(this);
        }
    }

    public Object dispatchEvent(int event, Object... args) {
        // Two event codes only redraw the adapter. The third passes its first argument, cast to
        // Throwable, to onLoadError; other events return ActionResult.DEFAULT.
        switch (event) {
            case 406323216:
                selectionAdapter.notifyDataSetChanged();
                return true;

            case 406323217:
                selectionAdapter.notifyDataSetChanged();
                return true;

            case 65994753:
                onLoadError((Throwable) args[0]);
                return true;

            default:
                break;
        }
        return ActionResult.DEFAULT;
    }

    void onLoadError(Throwable throwable) {
        // A null throwable leaves the pull-to-refresh indicator running.
        if (throwable != null) {
            pullRefreshList.onRefreshComplete();
        }
    }

    @Override
    public boolean onBackPressed() {
        // While files are selected, back clears the selection and consumes the press; with no
        // selection the host handles it.
        if (selectionAdapter.getSelectedCount() > 0) {
            selectionAdapter.resetSelection();
            updateConfirmButton();
            return true;
        }
        return false;
    }

    public String categoryName(int type) {
        return FileCategoryHelper.getCategoryName(getActivity(), type);
    }

    public void setCategory(FileNode node) {
        category = node;
        if (fileListLoader != null)
            fileListLoader.setParentNode(category);
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    private String buildCountText() {
        // The unit is 张 for type 1 and 个 otherwise, and type 0 reads as 文件; for example, type 0
        // with 12 items gives "共 12 个文件".
        String fileDesc = "共 " + selectionAdapter.getPhotoCount();
        if (categoryType == 1) {
            fileDesc += " 张";
        } else {
            fileDesc += " 个";
        }

        if (categoryType != 0) {
            fileDesc += categoryName(categoryType);
        } else {
            fileDesc += "文件";
        }

        return fileDesc;
    }

    @Override
    protected String getEmptyText() {
        // The message differs by whether a category node was set, and both versions name the
        // category of categoryType.
        return category != null
                ? getString(R.string.wangpan_no_category_file, categoryName(categoryType))
                : getString(R.string.folder_no_category_file, categoryName(categoryType));
    }

    @Override
    public boolean isSelecting() {
        return true;
    }

    @Override
    public void onPhotoClick(FileNode info) {
        // Each tap toggles one file and then resyncs the button label and its enabled state.
        selectionAdapter.togglePhoto(info);
        updateConfirmButton();
    }

    @Override
    public void onPhotoLongClick(FileNode info) {
    }

    @Override
    public void onSectionCheck(int section) {
        selectionAdapter.toggleSection(section);
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        int selCount = selectionAdapter.getSelectedCount();
        // With 3 selected the button reads "确定(3)" and is enabled; with none it shows the plain
        // label and is disabled.
        if (selCount > 0) {
            confirmButton.setText(confirmText + "(" + selCount + ")");
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setText(confirmText);
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnOK) {
            // Zero selected and more than maxSelectCount (200) each show a toast; only 1 to 200
            // files are returned.
            if (selectionAdapter.getSelectedCount() == 0) {
                CommonUtils.showToastRes(getActivity(), R.string.none_file_select);
            } else if (selectionAdapter.getSelectedCount() > maxSelectCount) {
                CommonUtils.showToastRes(getActivity(), R.string.photo_select_too_many);
            } else {
                Intent intent = new Intent();
                // The selection is copied into a new ArrayList because the extra needs a concrete
                // Serializable list.
                ArrayList<FileNode> files = new ArrayList<FileNode>();
                files.addAll(selectionAdapter.getSelectedPhotos());
                intent.putExtra(SELECT_FILE_KEY, files);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Upper limit checked by onClick; it is a field initializer, so it is set before any click.
     */
    private final int maxSelectCount = 200;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View result = inflater.inflate(R.layout.select_category_file_fragment, parent, false);

        pullRefreshList = (PullToRefreshPinnedListView) result.findViewById(R.id.list);
        // The last-visible and refresh listeners receive this fragment, so their calls can reach
        // the loader.
        pullRefreshList.setOnLastItemVisibleListener(new SelectTimeLineLoadListener(this));
        pullRefreshList.setOnRefreshListener(new SelectTimeLineRefreshListener(this));

        pinnedListView = pullRefreshList.getRefreshableView();
        // Section headers scroll with the list instead of staying pinned at the top.
        pinnedListView.setPinHeaders(false);
        selectionAdapter = new AlbumTimelineAdapter();
        selectionAdapter.setSelectionListener(this);
        pinnedListView.setAdapter(selectionAdapter);

        // The footer carries countText, which onLoaded and onError fill.
        ViewGroup footerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.album_node_list_footer, null, false);
        countText = (TextView) footerView.findViewById(R.id.file_count_textview);
        pinnedListView.addFooterView(footerView, null, false);


        confirmButton = (TextWithDrawable) result.findViewById(R.id.btnOK);
        confirmButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        // The first load starts here, which relies on onCreate having created fileListLoader.
        this.fileListLoader.reload();
        return result;
    }

    @Override
    public void refreshData() {
        this.fileListLoader.reload();
    }

    @Override
    public void onLoaded(ArrayList<FileNode> data, boolean more) {
        // Loader results that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            pullRefreshList.onRefreshComplete();
            // more true appends a page to the adapter; false replaces its whole contents.
            if (more) {
                selectionAdapter.addPhotos(data);
            } else {
                selectionAdapter.setPhotos(data);
            }

            // An empty result switches the base class to its empty loading state and clears the
            // footer; otherwise the footer shows the count.
            if (selectionAdapter.getPhotoCount() == 0) {
                setLoadingState(10);
                countText.setText("");
            } else {
                setLoadingState(View.GONE);
                refreshCountText();
            }
        }
    }

    @Override
    public void onError(Object param) {
        if (isAdded()) {
            pullRefreshList.onRefreshComplete();
            // With nothing loaded, the base class shows its error state; with files already shown,
            // the list stays and the footer reads "加载失败". A toast shows the album manager's
            // message for the error in both cases.
            if (selectionAdapter.getPhotoCount() == 0) {
                setLoadingState(4);
            } else {
                countText.setText("加载失败");
            }

            String prompt = manager.getAlbumManager().getErrorMessage(param);
            CommonUtils.showToast(getActivity(), prompt);
        }
    }

    void refreshCountText() {
        countText.setText(buildCountText());
    }
}
