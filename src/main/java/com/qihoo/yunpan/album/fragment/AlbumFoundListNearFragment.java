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
 * Albums shared by people near the user's current location. Albums already joined open; others are added (or, for
 * shared albums, joined) on a tap.
 */
public class AlbumFoundListNearFragment extends FragmentBase {
    public GlobalManager globalManager;
    public FoundAlbumAdapter adapter;
    public PullToRefreshListView pullRefreshListView;
    public final DialogInterface.OnClickListener progressDialogListener = new NearDismissDialogListener(this);
    public final SimpleTaskCallback addAlbumCallback = new NearAddTaskCallback(this);
    public final SimpleTaskCallback joinAlbumCallback = new NearJoinTaskCallback(this);
    private View progressView;
    private View emptyView;
    private View errorView;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        globalManager = GlobalManager.getInstance();
        View root = inflater.inflate(R.layout.album_found_sub_near_frag, container, false);
        pullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.list);
        pullRefreshListView.setOnRefreshListener(new NearRefreshListener(this));
        ListView listView = pullRefreshListView.getRefreshableView();
        adapter = new FoundAlbumAdapter(new NearItemClickListener(this));
        listView.setAdapter(adapter);
        progressView = root.findViewById(R.id.progressLayout);
        emptyView = root.findViewById(R.id.empty);
        errorView = root.findViewById(R.id.netLayout);
        root.findViewById(R.id.btnRetry).setOnClickListener(new NearRetryClickListener(this));
        setViewState(NearViewState.Progress);
        loadData(false);
        return root;
    }

    /** Loads the list; fromServer false allows the cached copy. */
    public void loadData(boolean fromServer) {
        if (loading) return;
        loading = true;
        globalManager.getAlbumManager().saveLocation(new NearListTaskCallback(this), !fromServer);
    }

    public void finishLoading() {
        loading = false;
        if (pullRefreshListView != null) pullRefreshListView.post(new NearFragmentRefreshRunnable(this));
    }

    public void setViewState(NearViewState state) {
        progressView.setVisibility(state == NearViewState.Progress ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == NearViewState.Empty ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == NearViewState.NetError ? View.VISIBLE : View.GONE);
        pullRefreshListView.setVisibility(state == NearViewState.List ? View.VISIBLE : View.GONE);
    }
}
