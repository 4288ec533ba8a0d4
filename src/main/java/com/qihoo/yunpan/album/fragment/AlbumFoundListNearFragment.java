/*
 * The found-albums screen filled with albums near the user. Unlike the hot screen it keeps a
 * callback for joining a shared album as well as one for adding an album.
 */
package com.qihoo.yunpan.album.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/** Albums shared by people near the user's current location. */
public class AlbumFoundListNearFragment extends AlbumFoundListFragment {
    /**
     * Public and created with the fragment, so outside objects can reuse one dialog listener and
     * one callback per request type.
     */
    public final DialogInterface.OnClickListener progressDialogListener = new NearDismissDialogListener(this);
    public final SimpleTaskCallback addAlbumCallback = new NearAddTaskCallback(this);
    public final SimpleTaskCallback joinAlbumCallback = new NearJoinTaskCallback(this);

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener() {
        return new NearRefreshListener(this);
    }

    View.OnClickListener itemListener() {
        return new NearItemClickListener(this);
    }

    View.OnClickListener retryListener() {
        return new NearRetryClickListener(this);
    }

    void load(boolean fromServer) {
        // The near list is loaded through saveLocation, passing the base class's fromServer flag.
        globalManager.getAlbumManager().saveLocation(new NearListTaskCallback(this), fromServer);
    }

    Runnable refreshDone() {
        return new NearFragmentRefreshRunnable(this);
    }

    /**
     * Progress, Empty and NetError choose their views; every other state, null included, shows the
     * list.
     */
    public void setViewState(NearViewState state) {
        showOnly(state == NearViewState.Progress ? progressView : state == NearViewState.Empty ? emptyView
                : state == NearViewState.NetError ? errorView : pullRefreshListView);
    }
}
