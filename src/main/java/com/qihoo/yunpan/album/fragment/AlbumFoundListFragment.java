/*
 * A base screen for a pull-to-refresh list of found albums, with progress, empty and network-error
 * views next to the list. Subclasses supply the listeners, the load call and the post-refresh
 * step; onCreateView wires them up, shows the progress view and starts a load that may use the
 * stored copy. A loading flag turns away new loads until finishLoading is called, and showOnly
 * keeps at most one of the four views visible.
 */
package com.qihoo.yunpan.album.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.FragmentBase;
import com.qihoo.yunpannew.R;

/**
 * A list of found albums (hot or near). Albums already joined open; others are added (or, for
 * shared albums, joined) on a tap.
 */
public abstract class AlbumFoundListFragment extends FragmentBase {
    /**
     * Package-visible fields are read by the subclasses and by the listener and callback objects
     * they create.
     */
    public GlobalManager globalManager;
    public FoundAlbumAdapter adapter;
    public PullToRefreshListView pullRefreshListView;

    View progressView;
    View emptyView;
    View errorView;
    /**
     * Set by loadData and cleared only by finishLoading; if a load never ends in finishLoading,
     * every later loadData call is ignored.
     */
    private boolean loading;

    abstract PullToRefreshBase.OnRefreshListener<ListView> refreshListener();

    abstract View.OnClickListener itemListener();

    abstract View.OnClickListener retryListener();

    /** Starts loading the list; fromServer false allows the stored copy. */
    abstract void load(boolean fromServer);

    abstract Runnable refreshDone();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        globalManager = GlobalManager.getInstance();
        // The four views are looked up in one shared layout, so both subclasses need these ids in
        // it.
        View root = inflater.inflate(R.layout.album_found_sub_near_frag, container, false);
        pullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.list);
        pullRefreshListView.setOnRefreshListener(refreshListener());
        ListView listView = pullRefreshListView.getRefreshableView();
        adapter = new FoundAlbumAdapter(itemListener());
        listView.setAdapter(adapter);
        progressView = root.findViewById(R.id.progressLayout);
        emptyView = root.findViewById(R.id.empty);
        errorView = root.findViewById(R.id.netLayout);
        root.findViewById(R.id.btnRetry).setOnClickListener(retryListener());
        // Progress is shown before the first load, so its result decides what replaces it.
        showOnly(progressView);
        // False allows the stored copy, so the first display does not wait for the server.
        loadData(false);
        return root;
    }

    /** Loads the list; fromServer false allows the cached copy. */
    public void loadData(boolean fromServer) {
        // A second call while a load is running is dropped, not queued, e.g. a pull-to-refresh
        // during the first load.
        if (loading) return;
        loading = true;
        load(fromServer);
    }

    public void finishLoading() {
        loading = false;
        // Posting to the list's queue runs the subclass's step after the current UI work; the null
        // check covers calls made before onCreateView has built the view.
        if (pullRefreshListView != null) pullRefreshListView.post(refreshDone());
    }

    /**
     * Each view is compared by identity, so passing a view that is not one of the four hides all
     * of them.
     */
    void showOnly(View shown) {
        progressView.setVisibility(shown == progressView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(shown == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
        pullRefreshListView.setVisibility(shown == pullRefreshListView ? View.VISIBLE : View.GONE);
    }
}
