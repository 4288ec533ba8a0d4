/*
 * Builds the mailbox file list once and reuses it: later onCreateView calls detach the cached
 * header and return it. Loading goes through the mailbox manager and callback objects such as
 * LoadNodesCallback that call back into package-level methods like showNodes, showNetworkRetry and
 * hideProgress. Folder navigation, counts and file actions go to MailBoxFileListController, which
 * also gets the first say in actionPerformed. One ListState value decides which of the progress,
 * list, empty and network-error layouts is visible. The mode field switches between browsing and
 * multi-select, with the action mode, toolbar and adapter kept in step.
 */
package com.qihoo.yunpan.mailbox;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.BarStackLayout;
import com.qihoo.yunpan.phone.widget.FileToolBar;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Files received in the mailbox: browse folders, select, rename, move to the drive, download,
 * delete and share the mailbox link. MailBoxFileListController runs the actions.
 */
public class MailBoxFileListFrament extends MainActionFragmentBase implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    MailBoxFileListController controller;
    FileListAdapter adapter;
    GlobalManager manager;
    BarStackLayout header;
    FileToolBar actionBar;
    MultiMenu toolbarHost;
    View selectionView;
    Dialog dialog;
    // The reset-link request's callback, under the name ConfirmClickListener reads.
    final SimpleTaskCallback pendingName = new ResetLinkCallback(this);
    View loadingView;
    View loadingHint;
    TextView errorText;
    TextView fileCountText;
    TextView folderCountText;
    boolean pendingRefresh;
    boolean hideRootFolder;
    private PullToRefreshListView pullRefreshList;
    private View progressLayout;
    private View emptyLayout;
    private View netErrorLayout;
    private int mode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once. Later calls detach the cached header from its old
        // parent so it can be attached again, and start no new load.
        if (header != null) {
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return header;
        }
        manager = GlobalManager.getInstance();
        controller = new MailBoxFileListController(this, getActivity());
        View content = inflater.inflate(R.layout.mailbox_frag_filelist, container, false);
        progressLayout = content.findViewById(R.id.progressLayout);
        loadingView = content.findViewById(R.id.progress);
        loadingHint = content.findViewById(R.id.loading);
        emptyLayout = content.findViewById(R.id.emptyLayout);
        netErrorLayout = content.findViewById(R.id.netLayout);
        errorText = (TextView) content.findViewById(R.id.errorMessage);
        content.findViewById(R.id.btnRetry).setOnClickListener(new RefreshClickListener(this));
        pullRefreshList = (PullToRefreshListView) content.findViewById(R.id.list);
        pullRefreshList.setOnRefreshListener(new PullRefreshListener(this));
        ListView listView = pullRefreshList.getRefreshableView();
        // The counts footer is added as not selectable, so taps on it are not delivered as item
        // clicks.
        LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.group_filelist_footer, null);
        fileCountText = (TextView) footer.findViewById(R.id.file_count_textview);
        folderCountText = (TextView) footer.findViewById(R.id.catalog_count_textview);
        listView.addFooterView(footer, null, false);
        adapter = new FileListAdapter();
        // Download state for the rows comes from the download manager's job queue and the current
        // session.
        controller.downloadStatusHolder = new NodeDownloadStatusHolder(manager.getDownloadManager().jobQueue, manager.getSession());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(pullRefreshList);
        actionBar = new FileToolBar(getActivity());
        actionBar.setItems(2 | 8 | 16 | 256);
        actionBar.setFileActionListener(new MenuClickListener(this));
        actionBar.setMultiActionListener(new ActionBarListener(this));
        selectionView = actionBar;
        toolbarHost = new MultiMenu(getActivity());
        LocationBarView locationBar = new LocationBarView(getActivity());
        locationBar.init(this);
        // Location bar, content and action toolbar are stacked in the header; the MultiMenu is
        // added after them.
        header = new BarStackLayout(getActivity(), locationBar, content, actionBar);
        header.addView(toolbarHost);
        setHasOptionsMenu(true);
        // The screen starts in the progress state and the first load begins at once.
        setState(ListState.Progress);
        loadData();
        return header;
    }

    /**
     * Fetches the mailbox root; LoadNodesCallback then opens it.
     */
    void loadData() {
        manager.getMailBoxManager().ensureIsOpen(new LoadNodesCallback(this));
        // The "still loading" hint shows only when loading takes a while.
        loadingHint.postDelayed(new ShowViewRunnable(this), 3000);
    }

    void reload() {
        // Reload clears pendingRefresh and goes back to the progress state before loading again.
        pendingRefresh = false;
        setState(ListState.Progress);
        loadData();
    }

    void setState(ListState state) {
        // Each layout shows for its own state only, but the list also stays visible in Empty,
        // beside emptyLayout, so an empty folder can still be pulled to refresh.
        CommonUtils.setVisibilityIfChanged(progressLayout, state == ListState.Progress ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(pullRefreshList,
                state == ListState.List || state == ListState.Empty ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(emptyLayout, state == ListState.Empty ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(netErrorLayout, state == ListState.NetError ? View.VISIBLE : View.GONE);
    }

    void showNetworkRetry() {
        setState(ListState.NetError);
        errorText.setText(R.string.network_disabled);
    }

    void hideProgress() {
        CommonUtils.setVisibilityIfChanged(loadingView, View.GONE);
        // Both the spinner and any pull-to-refresh gesture in progress are ended here.
        pullRefreshList.onRefreshComplete();
    }

    void showNodes(ArrayList<FileNode> nodes, boolean checkLocal) {
        adapter.refreshNodes(nodes, 0);
        // Counts are updated after the adapter holds the new nodes; an empty result switches to
        // the Empty state.
        controller.updateCounts();
        setState(nodes.isEmpty() ? ListState.Empty : ListState.List);
    }

    void onFolderChanged(FileNode node) {
        // Entering another folder always leaves select mode.
        setMode(0);
    }

    /**
     * Mode 1 selects files; 0 browses.
     */
    void setMode(int newMode) {
        // mode is changed before the action mode is started or finished, so if that leads back
        // into setMode (onDestroyActionMode calls setMode(0)), this early return ends the loop.
        if (mode == newMode) {
            return;
        }
        mode = newMode;
        adapter.setEditMode(newMode == 1);
        actionBar.setSelectMode(newMode == 1);
        if (newMode == 1) {
            callActionMode();
        } else {
            finishActionMode();
        }
        refreshToolbar();
    }

    void refreshToolbar() {
        int count = adapter.getSelectedCount();
        // Set only when at least one node is selected and every node is: 3 of 3 sets it, 0 of 0
        // does not.
        actionBar.setAllSelected(count > 0 && count == adapter.getNodeCount());
        // With nothing selected the title asks the user to select files; otherwise it shows the
        // count.
        updateActionTitle(count == 0 ? getString(R.string.group_select_file)
                : getString(R.string.ac_mode_selected, count));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is one ahead of the adapter index, so position 1 is node 0; a position
        // with no node is ignored.
        FileNode node = adapter.getNode(position - 1);
        if (node == null) {
            return;
        }
        // In select mode a tap toggles the row; otherwise folders are opened and files are
        // downloaded and opened.
        if (adapter.isEditMode()) {
            adapter.toggleNode(node);
            refreshToolbar();
        } else if (node.type == 1L) {
            // The progress state stays up until the controller's load of the folder reports back.
            setState(ListState.Progress);
            controller.navigateTo(node, false, true);
        } else {
            FileUtils.downloadAndOpen(node, getActivity());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FileNode node = adapter.getNode(position - 1);
        // A long press starts select mode with that row already selected. In select mode it does
        // nothing, but returning true still consumes it, so no click follows.
        if (node != null && !adapter.isEditMode()) {
            setMode(1);
            adapter.selectNode(node);
            refreshToolbar();
        }
        return true;
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // The controller sees each action first; only ActionResult.NOT_HANDLED passes it to the
        // base class.
        Object result = controller.handleAction(action, params);
        if (result != ActionResult.NOT_HANDLED) {
            return result;
        }
        return super.actionPerformed(action, params);
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves select mode; after that, the controller's navigateUp decides whether
        // back was consumed.
        if (mode != 0) {
            setMode(0);
            return true;
        }
        return controller.navigateUp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A renamed file or a created folder shows after reloading the folder.
        if (resultCode == android.app.Activity.RESULT_OK && controller.currentFolder != null) {
            controller.navigateTo(controller.currentFolder, true, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.ac_filelist_create_folder, Menu.NONE, R.string.mailbox_new_folder);
        menu.add(Menu.NONE, R.id.ac_filelist_refresh, Menu.NONE, R.string.file_box_op_refresh);
        menu.add(Menu.NONE, R.id.link_share_download, Menu.NONE, R.string.mailbox_share_link);
        menu.add(Menu.NONE, R.id.action_more_dialog, Menu.NONE, R.string.mailbox_reset_link);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ac_filelist_create_folder:
                if (controller.currentFolder != null) {
                    // Before the first folder is known the item does nothing, but it is still
                    // consumed.
                    MailboxCreateFolderActivity.start(getActivity(), controller.currentFolder);
                }
                return true;
            case R.id.ac_filelist_refresh:
                reload();
                return true;
            case R.id.link_share_download:
                // Sharing the link reuses NetworkRetryClickListener's click handling with a null
                // view.
                new NetworkRetryClickListener(this).onClick(null);
                return true;
            case R.id.action_more_dialog:
                if (controller.currentFolder != null) {
                    // Resetting the link is offered only once a current folder is known, and only
                    // after the user confirms.
                    dialog = new DialogFactory().createDoubleVerticalDialog(getActivity(), -1,
                            getString(R.string.mailbox_reset_dialog_title),
                            getString(R.string.mailbox_reset_dialog_content), R.string.mailbox_reset_dialog_confirm,
                            new ConfirmClickListener(this), R.string.cancel, new DismissDialogClickListener(this),
                            true, "");
                    dialog.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public int onCreateActionMode() {
        return 0;
    }

    @Override
    public void onActionClick(int actionType) {
        // Every action-bar button first sends action 406323216 through actionPerformed, so the
        // controller handles it. The right button's title then becomes 2 when actionType is 0, and
        // 0 otherwise.
        actionPerformed(406323216);
        updateActionRightBtnTitle(actionType == 0 ? 2 : 0);
    }

    @Override
    public void onDestroyActionMode() {
        // When the action mode closes from outside, select mode is left as well.
        setMode(0);
    }
}
