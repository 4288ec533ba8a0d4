/*
 * Search screen for cloud files. search() takes the typed keyword, clears old results and requests
 * results in pages of PAGE_SIZE; each page is answered by a SearchPageCallback tied to its offset.
 * onSearchResult appends the page, asks for the next one until the total is reached, and has
 * SearchFilesActivityHelper navigate to the results folder. In select mode, row clicks toggle
 * nodes, and the bottom bar's actions go through actionPerformed to helper.handleAction.
 */
package com.qihoo.yunpan.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.api2.SearchResult;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.AppHub;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the cloud files by name; the results stand as the virtual folder "-2", and folders
 * among them open in place like in the file list.
 */
public class SearchActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionListener {

    /**
     * Maximum results per request; each later page starts at the offset reached so far.
     */
    static final int PAGE_SIZE = 100;

    /** Path bar above the list. */
    static class TitleBar {
        LocationBarView pathBar;
    }

    GlobalManager appHub;
    FileListAdapter adapter;
    PullToRefreshListView listView;
    final TitleBar titleBar = new TitleBar();
    MultiMenu toolbarHost;
    TextView errorText;

    private View progressLayout;
    private View netErrorLayout;
    private View emptyView;
    private EditText searchInput;

    /**
     * All pages gathered for the current keyword, in the order they arrived.
     */
    private final ArrayList<FileNode> items = new ArrayList<FileNode>();
    private String keyword;
    private SearchFilesActivityHelper helper;
    /**
     * The callback of the newest request; any earlier callback that sees it is not this one drops
     * its page.
     */
    private SearchPageCallback pending;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        appHub = AppHub.getInstance();
        helper = new SearchFilesActivityHelper(this);
        // The holder has to exist before the adapter is built, because the adapter and the helper
        // share it.
        helper.downloadStatusHolder = new NodeDownloadStatusHolder(appHub.getDownloadManager().jobQueue,
                appHub.getSession());
        adapter = new FileListAdapter(appHub, this, this, helper.downloadStatusHolder);

        searchInput = (EditText) findViewById(R.id.search_view);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        titleBar.pathBar = (LocationBarView) findViewById(R.id.location_view);
        toolbarHost = (MultiMenu) findViewById(R.id.toolbar);
        progressLayout = findViewById(R.id.progressLayout);
        netErrorLayout = findViewById(R.id.netLayout);
        errorText = (TextView) findViewById(R.id.errorMessage);
        emptyView = findViewById(R.id.search_empty);
        findViewById(R.id.btnRetry).setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.list);
        ListView list = listView.getRefreshableView();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The screen starts on the empty view until a search runs.
        showState(ViewState.Empty);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry searches with whatever is in the input now, not with the last keyword.
        if (id == R.id.btnSearch || id == R.id.btnRetry) {
            search();
            return;
        }
        // Clicks that come from inside a row carry a holder whose position picks the node.
        FileListViewHolder holder = FileListViewHolder.getHolder(v);
        if (holder != null && id == R.id.check) {
            adapter.toggleNode((FileNode) adapter.getItem(holder.position));
            refreshBottomBar();
        }
    }

    private void search() {
        String text = searchInput.getText().toString().trim();
        // Blank input keeps the previous results and keyword.
        if (TextUtils.isEmpty(text)) {
            CommonUtils.showToastRes(this, R.string.input_search_filename);
            return;
        }
        keyword = text;
        items.clear();
        showState(ViewState.Progress);
        requestPage(0);
    }

    private void requestPage(int offset) {
        // Replacing pending makes every request still in flight stale.
        pending = new SearchPageCallback(this, offset);
        appHub.getNodeManager().requestSearch(pending, keyword, offset, PAGE_SIZE);
    }

    /** A page of results arrived; the first page opens the result folder. */
    void onSearchResult(SearchResult result, int offset) {
        onRefreshComplete();
        if (offset == 0) {
            // A fresh search, by offset 0, starts items over, so the first page is never added
            // twice.
            items.clear();
        }
        if (result.nodes != null) {
            items.addAll(result.nodes);
        }
        // A page short of the total asks for the next one.
        if (result.retnum > 0 && offset + result.retnum < result.total) {
            // Example: total 250 in pages of 100 gives requests at offsets 0, 100 and 200. When
            // the page at 200 returns 50, 250 is not below 250, so paging stops. A retnum of 0
            // also stops it.
            requestPage(offset + result.retnum);
        }
        // A made-up node: nid "-2" marks the results folder, which onKeyDown treats as the top of
        // navigation.
        FileNode resultNode = new FileNode();
        resultNode.nid = "-2";
        resultNode.name = keyword;
        // The path is reset so the results folder starts a new path. This runs for every page, so
        // each page navigates to it again.
        helper.pathNodes.clear();
        helper.navigateTo(resultNode, false, false);
    }

    ArrayList<FileNode> getItems() {
        return items;
    }

    void showItems(ArrayList<FileNode> nodes) {
        adapter.setNodes(nodes);
        // An empty node list shows the empty view instead of an empty list.
        showState(nodes.isEmpty() ? ViewState.Empty : ViewState.List);
    }

    void showResults(ArrayList<FileNode> nodes, boolean hasMore) {
        showItems(nodes);
    }

    void onRefreshComplete() {
        listView.onRefreshComplete();
    }

    void showState(ViewState state) {
        progressLayout.setVisibility(state == ViewState.Progress ? View.VISIBLE : View.GONE);
        netErrorLayout.setVisibility(state == ViewState.NetError ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == ViewState.Empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(state == ViewState.List ? View.VISIBLE : View.GONE);
    }

    /** 0 browses, 1 selects. */
    void setMode(int mode) {
        // Any mode other than 1 turns select mode off, but only mode 0 also clears the selection
        // and hides the bar.
        adapter.setSelectMode(mode == 1);
        if (mode == 0) {
            adapter.clearSelection();
            toolbarHost.hideBottomBar(null);
        }
        // refreshBottomBar returns at once when select mode is off.
        refreshBottomBar();
    }

    void refreshBottomBar() {
        if (!adapter.isSelectMode()) {
            return;
        }
        // The bar is built on first use and kept on toolbarHost; later calls only show it again.
        if (toolbarHost.getBottomBar() == null) {
            BottomToolBar bar = new BottomToolBar(this);
            // Each item carries the action code that the bar hands to actionPerformed and then to
            // the helper.
            List<BottomMenuItem> menu = new ArrayList<BottomMenuItem>();
            menu.add(new BottomMenuItem(getString(R.string.download),
                    getResources().getDrawable(R.drawable.ic_bottom_menu_download), 406323212));
            menu.add(new BottomMenuItem(getString(R.string.share),
                    getResources().getDrawable(R.drawable.ic_bottom_menu_share), 406323211));
            menu.add(new BottomMenuItem(getString(R.string.delete),
                    getResources().getDrawable(R.drawable.ic_bottom_menu_del), 406323210));
            menu.add(new BottomMenuItem(getString(R.string.move),
                    getResources().getDrawable(R.drawable.ic_bottom_menu_move), 406323213));
            menu.add(new BottomMenuItem(getString(R.string.rename),
                    getResources().getDrawable(R.drawable.ic_bottom_menu_rename), 406323214));
            menu.add(new BottomMenuItem(getString(R.string.feature_safebox_name),
                    getResources().getDrawable(R.drawable.ic_bottom_menu_move_in_safebox), 406323219));
            bar.setItems(menu);
            bar.setActionListener(this);
            toolbarHost.setBottomBar(bar);
        }
        toolbarHost.showBottomBar(null);
        // Rebinds the rows after the select state changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object actionPerformed(int action, Object... parameters) {
        return helper.handleAction(action, parameters);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views. Subtracting their count maps a position to an
        // adapter index, and clicks on a header or footer fall outside the range and are ignored.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= adapter.getCount()) {
            return;
        }
        FileNode node = (FileNode) adapter.getItem(index);
        if (adapter.isSelectMode()) {
            adapter.toggleNode(node);
            refreshBottomBar();
        } else if (node.isDir()) {
            helper.navigateTo(node, false, false);
        } else {
            // Files open directly; only folders navigate.
            FileUtils.openFile(this, node, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves select mode, then climbs folders. It leaves the screen only at the
            // results folder ("-2") or when navigateUp returns false.
            if (adapter.isSelectMode()) {
                setMode(0);
                return true;
            }
            if (!"-2".equals(helper.currentNode.nid) && helper.navigateUp()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Receives one page of search results. */
    static class SearchPageCallback implements SimpleTaskCallback {
        final SearchActivity activity;
        /**
         * The offset this request asked for, passed back so onSearchResult knows where the page
         * belongs.
         */
        final int offset;

        SearchPageCallback(SearchActivity activity, int offset) {
            this.activity = activity;
            this.offset = offset;
        }

        @Override
        public Object taskFinished(Object result) {
            // Only the page asked for last counts; a new search leaves earlier pages unread.
            if (activity.pending == this) {
                activity.onSearchResult((SearchResult) result, offset);
            }
            return null;
        }

        @Override
        public Object taskFailed(Object error) {
            // Failures skip the pending check, so a failure of a stale request also reaches the
            // helper's shared callback.
            return activity.helper.taskCallback.taskFailed(error);
        }
    }
}
