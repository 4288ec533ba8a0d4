/*
 * Lets the user choose which phone albums automatic backup should include. onCreate first checks
 * the bucket ids already saved for the session, then shows the grid, registers with the media
 * loader and asks it to load albums. When the loader answers with ACTION_ALBUMS_LOADED,
 * actionPerformed passes the album list to the adapter. A tap on the confirm view saves the
 * current selection and closes the screen. onDestroy removes the listener that onCreate added.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.upload.MediaUriResolver;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Picks the phone's albums that the automatic backup takes.
 */
public class AutoBackupAlbumSelectActivity extends ActivityBase implements ActionListener, View.OnClickListener {

    /** MediaLoader's answer to loadAlbums: the albums in args[0]. */
    private static final int ACTION_ALBUMS_LOADED = 144179201;

    LayoutInflater inflater;

    private GlobalManager manager;
    private AutoBackupAlbumAdapter adapter;
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_album_select);
        mActionBar.setTitle(R.string.autobackup_select_album);
        manager = GlobalManager.getInstance();
        adapter = new AutoBackupAlbumAdapter(this, this);
        ArrayList<String> saved = AlbumBucketHelper.getAutoBackupBucketIds(manager.getSession());
        if (saved != null) {
            // Seeding the adapter's selection before the grid is bound makes saved albums appear
            // checked. A null result leaves the selection empty.
            adapter.getSelected().addAll(saved);
        }
        GridView grid = (GridView) findViewById(R.id.photo_grid_view);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(adapter);
        confirmView = (TextView) findViewById(R.id.bottom_confirm);
        confirmView.setOnClickListener(this);
        // Sets the confirm view and subtitle from the seeded selection. With no saved ids the
        // count is 0, so confirm starts disabled.
        updateSelectedCount(adapter.getSelected().size());
        // The listener is added before loadAlbums so that an answer delivered during the call
        // still reaches actionPerformed.
        manager.getMediaLoader().addListener(this);
        manager.getMediaLoader().loadAlbums(true);
    }

    @Override
    protected void onDestroy() {
        manager.getMediaLoader().removeListener(this);
        super.onDestroy();
    }

    void updateSelectedCount(int count) {
        confirmView.setEnabled(count > 0);
        mActionBar.setSubtitle(getString(R.string.ac_mode_selected, count));
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object actionPerformed(int action, Object... args) {
        if (action == ACTION_ALBUMS_LOADED) {
            adapter.setAlbums((ArrayList<MediaUriResolver>) args[0]);
            // TRUE marks this action as handled; every other action gets null.
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Saves a fresh list built from the adapter's selection, not the selection collection
        // itself.
        AlbumBucketHelper.saveAutoBackupBucketIds(new ArrayList<String>(adapter.getSelected()), manager.getSession());
        finish();
    }
}
