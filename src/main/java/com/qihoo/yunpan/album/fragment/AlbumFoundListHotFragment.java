package com.qihoo.yunpan.album.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.FragmentBase;
import com.qihoo.yunpannew.R;

/**
 * The most popular public albums. Albums already joined open; others are added (or, for
 * shared albums, joined) on a tap.
 */
public class AlbumFoundListHotFragment extends FragmentBase {
    GlobalManager globalManager;
    FoundAlbumAdapter adapter;
    PullToRefreshListView pullRefreshListView;
    final DialogInterface.OnClickListener progressDialogListener = new HotDismissDialogListener(this);
    final SimpleTaskCallback addAlbumCallback = new HotAddTaskCallback(this);

    private View progressView;
    private View emptyView;
    private View errorView;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        globalManager = GlobalManager.getInstance();
        View root = inflater.inflate(R.layout.album_found_sub_near_frag, container, false);
        pullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.list);
        pullRefreshListView.setOnRefreshListener(new AlbumFoundRefreshListener(this));
        ListView listView = pullRefreshListView.getRefreshableView();
        adapter = new FoundAlbumAdapter(new HotItemClickListener(this));
        listView.setAdapter(adapter);
        progressView = root.findViewById(R.id.progressLayout);
        emptyView = root.findViewById(R.id.empty);
        errorView = root.findViewById(R.id.netLayout);
        root.findViewById(R.id.btnRetry).setOnClickListener(new AlbumFoundClickListener(this));
        setViewState(HotViewState.Progress);
        loadData(false);
        return root;
    }

    /** Loads the list; fromServer false allows the cached copy. */
    void loadData(boolean fromServer) {
        if (loading) return;
        loading = true;
        globalManager.getAlbumManager().loadAlbumHots(new HotListTaskCallback(this), !fromServer);
    }

    void finishLoading() {
        loading = false;
        if (pullRefreshListView != null) pullRefreshListView.post(new HotFragmentRefreshRunnable(this));
    }

    void setViewState(HotViewState state) {
        progressView.setVisibility(state == HotViewState.Progress ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == HotViewState.Empty ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == HotViewState.NetError ? View.VISIBLE : View.GONE);
        pullRefreshListView.setVisibility(state == HotViewState.List ? View.VISIBLE : View.GONE);
    }
}
