/*
 * The status check, the prompt and the album list are driven by callback, runnable and listener
 * classes. Each of them receives this fragment and works through its package-visible fields and
 * the static loadAlbums and showState helpers. Handler and dialog are kept in fields so onDestroy
 * can cancel pending posts and close the prompt. showState switches among progress, list and a
 * message text for the six STATE values.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.adapter.AlbumGridAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.io.File;

/**
 * The user's own albums. The album status is checked first: while the albums are being synced
 * (status "1") a syncing state shows and the check repeats, status "2" shows the sync-failed
 * state, any other status loads the list; on the first check with status "0" a prompt offers to
 * start the sync.
 */
public class SelfAlbumListFragment extends FragmentBase {

    /**
     * Loading shows only the progress view and content shows only the list. Every other state
     * shows the message text with its own string.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_CONTENT = 3;
    private static final int STATE_SYNCING = 4;
    private static final int STATE_SYNC_FAILED = 5;

    /**
     * Main-thread handler; onDestroy removes all of its pending posts so none run after the
     * fragment is gone.
     */
    final Handler handler = new Handler();
    final SimpleTaskCallback statusCallback = new SelfAlbumStatusCallback(this);
    final Runnable showPromptRunnable = new SelfAlbumDelayedLoadRunnable(this);
    boolean firstStatusCheck = true;
    /**
     * Set by loadAlbums, so a second load can't start while one is running.
     */
    boolean isLoading;
    int itemCount;
    Dialog promptDialog;
    AlbumInfo deviceAlbum;
    File photoFile;
    PullToRefreshListView refreshListView;
    AlbumGridAdapter albumAdapter;
    private View progressView;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.album_list_self_fragment, container, false);
        progressView = root.findViewById(R.id.progress);
        emptyView = (TextView) root.findViewById(R.id.empty);
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.list);
        refreshListView.setOnRefreshListener(new SelfAlbumRefreshListener(this));
        albumAdapter = new AlbumGridAdapter(1, new SelfAlbumItemClickListener(this));
        refreshListView.getRefreshableView().setAdapter(albumAdapter);
        // Stays in loading until the status check answers.
        showState(this, STATE_LOADING);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status request starts only once the views exist, so its callback can update them.
        GlobalManager.getInstance().getAlbumManager().loadXiangceStatus(statusCallback);
    }

    @Override
    public void onDestroy() {
        // Drops pending posts and closes the prompt so neither outlives the fragment.
        handler.removeCallbacksAndMessages(null);
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
        super.onDestroy();
    }

    void dismissProgressDialog() {
        setProgressDialogVisibility(false);
    }

    /** Asks whether to start syncing the albums now. */
    void showSyncPrompt() {
        // The prompt may be asked for after the fragment is detached, when there is no activity to
        // show it in.
        if (!isAdded()) {
            return;
        }
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.album_upload_warning, null);
        content.findViewById(R.id.ok).setOnClickListener(new SelfAlbumStopClickListener(this));
        content.findViewById(R.id.cancel).setOnClickListener(new SelfAlbumDismissClickListener(this));
        // Kept in a field so onDestroy can dismiss it.
        promptDialog = new AlertDialog.Builder(getActivity()).setView(content).create();
        promptDialog.show();
    }

    /** Loads the list once at a time; refresh asks the server instead of the cache. */
    static void loadAlbums(SelfAlbumListFragment fragment, boolean refresh) {
        // A call made while a load is running is dropped, not queued; for example, a
        // pull-to-refresh during the first load does nothing.
        if (fragment.isLoading) {
            return;
        }
        fragment.isLoading = true;
        GlobalManager.getInstance().getAlbumManager().loadMyAlbumList(new SelfAlbumLoadTaskCallback(fragment), !refresh);
    }

    static void showState(SelfAlbumListFragment fragment, int state) {
        // Nothing to update before the views exist.
        if (fragment.refreshListView == null) {
            return;
        }
        boolean content = state == STATE_CONTENT;
        CommonUtils.setVisibilityIfChanged(fragment.progressView, state == STATE_LOADING ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(fragment.refreshListView, content ? View.VISIBLE : View.GONE);
        // The message shows for empty, error, syncing and sync-failed. Any other state value falls
        // through the switch and leaves the text unchanged.
        CommonUtils.setVisibilityIfChanged(fragment.emptyView,
                content || state == STATE_LOADING ? View.GONE : View.VISIBLE);
        switch (state) {
        case STATE_EMPTY:
            fragment.emptyView.setText(R.string.album_share_empty_prompt);
            break;
        case STATE_ERROR:
            fragment.emptyView.setText(R.string.operation_failed);
            break;
        case STATE_SYNCING:
            fragment.emptyView.setText(R.string.album_syncing);
            break;
        case STATE_SYNC_FAILED:
            fragment.emptyView.setText(R.string.album_sync_failed);
            break;
        default:
            break;
        }
    }
}
