/*
 * Shows the user's text notes in a pull-to-refresh list that loads PAGE_SIZE notes at a time
 * through the favorite manager. The paging cursor lives in the adapter and the more-pages flag in
 * hasMore. Small listener and callback classes are each given this fragment and call back into its
 * package-private methods. mode and the adapter's select state switch between browsing and
 * selecting notes, with the bottom toolbar offering select-all and delete. Results from opened
 * screens arrive through the host activity.
 */
package com.qihoo.yunpan.favorite;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextAdapter;
import com.qihoo.yunpan.phone.widget.FileToolBar;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * The list of text notes: paged loading, pull-to-refresh, selection and deletion, and opening a
 * note or creating one.
 */
public class FavoriteTextListFragment extends MainFragmentBase implements PullToRefreshBase.OnRefreshListener<ListView>, ActivityResultListener {

    /**
     * Shared marker set as the list view's tag while a pull refresh runs.
     */
    static final Object LOCK = new Object();
    private static final int PAGE_SIZE = 20;
    static final int REQUEST_SHOW = 10027;
    FavoriteTextAdapter adapter;
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    View headerView;
    FileToolBar actionBar;
    int mode = 0;
    boolean hasMore;
    private View rootView;
    private View emptyView;
    private View netErrorLayout;
    private View progressLayout;
    private LinearLayout fetchingZone;
    private TextView countView;
    private AnimationDrawable loadingAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated. It is detached from its old parent
        // first, because a view can have only one parent, and returned without reloading the list.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.favorite_text_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        headerView = rootView.findViewById(R.id.textLayout);
        countView = (TextView) rootView.findViewById(R.id.textCount);
        View footer = inflater.inflate(R.layout.favorite_text_footer_progress, null);
        fetchingZone = (LinearLayout) footer.findViewById(R.id.fetching_zone);
        // The footer is added before setAdapter, which older ListView versions require. false
        // makes the spinner row unselectable, so it takes no item clicks.
        listView.addFooterView(footer, null, false);
        adapter = new FavoriteTextAdapter(getActivity(), new FavoriteTextListItemClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FavoriteTextListItemSelectListener(this));
        listView.setOnItemLongClickListener(new FavoriteTextListItemLongClickListener(this));
        listView.setOnScrollListener(new FavoriteTextListScrollListener(this));
        emptyView = rootView.findViewById(R.id.emptyLayout);
        netErrorLayout = rootView.findViewById(R.id.netLayout);
        progressLayout = rootView.findViewById(R.id.progressLayout);
        loadingAnimation = (AnimationDrawable) ((ImageView) rootView.findViewById(R.id.progressBarLoading)).getBackground();
        rootView.findViewById(R.id.btnRetry).setOnClickListener(new FavoriteTextListRetryClickListener(this));
        actionBar = (FileToolBar) rootView.findViewById(R.id.bottom_path_container);
        actionBar.setItems(8 | 512);
        actionBar.setFileActionListener(new FavoriteTextListMenuListener(this));
        actionBar.setMultiActionListener(new FavoriteTextListActionListener(this));
        // Results of the screens started from here arrive at the host activity.
        if (getActivity() instanceof FavoriteMainActivity) {
            ((FavoriteMainActivity) getActivity()).setResultHandler(this);
        }
        // Starts in the progress state with its animation running, then requests the first page.
        updateState(FavoriteViewState.Progress);
        loadList();
        return rootView;
    }

    void loadList() {
        // null stands where loadMore passes the adapter's last id, so the request starts from the
        // top.
        GlobalManager.getInstance().getFavoriteManager().requestTextNode(
                new FavoriteTextListFetchCallback(this, false), null, PAGE_SIZE, true, "");
    }

    void loadMore() {
        setFetchingZoneVisible(true);
        // The adapter's last id is the cursor, so the next page follows the last note shown; the
        // footer spinner appears before the request goes out.
        GlobalManager.getInstance().getFavoriteManager().requestTextNode(
                new FavoriteTextListTaskCallback(this), adapter.getLastId(), PAGE_SIZE, true, "");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The tag is set before the request, so the marker is already in place when the callback
        // runs.
        pullToRefreshListView.setTag(LOCK);
        GlobalManager.getInstance().getFavoriteManager().requestTextNode(
                new FavoriteTextListFetchCallback(this, false, true), null, PAGE_SIZE, true, "");
    }

    /**
     * Ends the pull-to-refresh half a second later.
     */
    void onLoadFinished() {
        // The delay is in milliseconds; the task receives this fragment and runs on the list
        // view's UI thread.
        pullToRefreshListView.postDelayed(new FavoriteTextListClearTagTask(this), 500);
    }

    /**
     * With PAGE_SIZE 20, a page of 20 notes sets hasMore and a page of 19 clears it. A final page
     * of exactly 20 still leaves hasMore true.
     */
    @SuppressWarnings("unchecked")
    void showNodes(ArrayList nodes, boolean append) {
        // A full page means there may be more to load.
        hasMore = nodes.size() >= PAGE_SIZE;
        if (append) {
            // append true adds after the notes already shown; false replaces the whole list.
            adapter.appendItems(nodes);
        } else {
            adapter.replaceItems(nodes);
        }
    }

    void setFetchingZoneVisible(boolean visible) {
        CommonUtils.setVisibilityAll(visible ? View.VISIBLE : View.GONE, fetchingZone);
    }

    void updateViews() {
        // The total is the adapter's count, so it covers only the notes loaded so far and never
        // the footer row.
        countView.setText(getString(R.string.favo_total_text, adapter.getCount()));
    }

    void updateState(FavoriteViewState state) {
        // Each state shows one panel, except Empty, which shows the empty view and the list
        // together; NetError and Progress hide the list.
        CommonUtils.setVisibilityIfChanged(emptyView, state == FavoriteViewState.Empty ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(netErrorLayout, state == FavoriteViewState.NetError ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(progressLayout, state == FavoriteViewState.Progress ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(pullToRefreshListView,
                state == FavoriteViewState.List || state == FavoriteViewState.Empty ? View.VISIBLE : View.GONE);
        if (loadingAnimation != null) {
            if (state == FavoriteViewState.Progress) {
                loadingAnimation.start();
            } else {
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Mode 1 selects notes; 0 is the plain list.
     */
    void setMode(int newMode) {
        mode = newMode;
        // Any mode other than 1 leaves select mode and clears the selection. Entering mode 1
        // passes -1, so the count is read from the adapter.
        setEditMode(newMode == 1);
        if (newMode == 1) {
            updateSelection(-1);
        }
    }

    void changeMode(int newMode) {
        setMode(newMode);
    }

    void setEditMode(boolean edit) {
        adapter.setSelectMode(edit);
        // The selection is cleared before notifyDataSetChanged, so the redrawn rows show no
        // checks.
        if (!edit) {
            adapter.clearSelection();
        }
        actionBar.setSelectMode(edit);
        // In select mode the delete button deletes the selected notes.
        actionBar.setFileActionListener(edit ? new FavoriteTextListRefreshMenuListener(this) : new FavoriteTextListMenuListener(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the selected count; a non-negative count is used instead of the adapter's.
     */
    void updateSelection(int count) {
        // With 3 notes selected, the selected-count text is sent with 3; with 0, group_select_file
        // is sent instead.
        int selected = count >= 0 ? count : adapter.getSelectedCount();
        actionBar.setSelectAllChecked(adapter.isAllSelected());
        GlobalManager.getInstance().getNodeManager().dispatch(281804803,
                selected == 0 ? getString(R.string.group_select_file) : getString(R.string.ac_mode_selected, selected));
    }

    void onEditMenuClick() {
        ArrayList<ExtendedNode> selected = adapter.getSelectedItems();
        // An empty selection starts no DeleteTask.
        if (selected.isEmpty()) {
            return;
        }
        // The selection is copied into a new list typed as FileNode for DeleteTask, and
        // FavoriteTextListLoadCallback receives its result.
        new DeleteTask(getActivity(), new ArrayList<FileNode>(selected), new FavoriteTextListLoadCallback(this), -1).start();
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // Toggles select-all: a full selection is cleared, and anything less selects every note;
        // then rows and count are refreshed. TRUE marks the action as handled, and any other
        // action goes to the base class.
        if (action == 406323216) {
            if (adapter.isAllSelected()) {
                adapter.clearSelection();
            } else {
                adapter.selectAll();
            }
            adapter.notifyDataSetChanged();
            updateSelection(-1);
            return Boolean.TRUE;
        }
        return super.actionPerformed(action, params);
    }

    @Override
    public boolean onBackPressed() {
        // In select mode, Back only leaves it and is consumed; in the plain list it returns false,
        // leaving Back to the host.
        if (mode != 0) {
            setMode(0);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        // A deleted note is dropped; an edited or new note reloads the list.
        if (requestCode == REQUEST_SHOW && data != null && data.getStringExtra("nid") != null) {
            // The note is removed locally without a reload, and the count text is updated to
            // match.
            adapter.removeByNid(data.getStringExtra("nid"));
            adapter.notifyDataSetChanged();
            updateViews();
        } else {
            // Reached for every other OK result, including a REQUEST_SHOW result that carries no
            // nid; it reloads from the first page.
            loadList();
        }
    }
}
