/*
 * The found-albums screen filled with the hot albums. It takes the loading, empty, error and list
 * handling from its base class and plugs in the hot-album listeners and loader.
 */
package com.qihoo.yunpan.album.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/** The most popular public albums. */
public class AlbumFoundListHotFragment extends AlbumFoundListFragment {
    /**
     * Made once per fragment, so each dialog and add request is given the same objects.
     */
    final DialogInterface.OnClickListener progressDialogListener = new HotDismissDialogListener(this);
    final SimpleTaskCallback addAlbumCallback = new HotAddTaskCallback(this);

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener() {
        return new AlbumFoundRefreshListener(this);
    }

    View.OnClickListener itemListener() {
        return new HotItemClickListener(this);
    }

    View.OnClickListener retryListener() {
        return new AlbumFoundClickListener(this);
    }

    void load(boolean fromServer) {
        // Passes the base class's fromServer flag through, so false may give the stored list.
        globalManager.getAlbumManager().loadAlbumHots(new HotListTaskCallback(this), fromServer);
    }

    Runnable refreshDone() {
        return new HotFragmentRefreshRunnable(this);
    }

    /**
     * Maps Progress, Empty and NetError to their views; any other state, null included, shows the
     * list.
     */
    void setViewState(HotViewState state) {
        showOnly(state == HotViewState.Progress ? progressView : state == HotViewState.Empty ? emptyView
                : state == HotViewState.NetError ? errorView : pullRefreshListView);
    }
}
