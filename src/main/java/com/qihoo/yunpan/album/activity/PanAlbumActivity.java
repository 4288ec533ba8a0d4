/*
 * Hosts a `PanAlbumListFragment` for the album passed in the intent. The title comes from the
 * album's name, and the fragment receives the album before it is placed into
 * `android.R.id.content`, so no layout of its own is needed.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.phone.activity.ActivityBase;

/**
 * The auto-upload album: the cloud-drive folders that hold the uploaded photos.
 */
public class PanAlbumActivity extends ActivityBase {
    public static final String EXTRA_ALBUM = "album";

    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, PanAlbumActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlbumInfo album = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // When the extra is missing, `album` is null: the default title stays and `setAlbum`
        // receives null.
        if (album != null) mActionBar.setTitle(album.name);
        PanAlbumListFragment fragment = new PanAlbumListFragment();
        fragment.setAlbum(album);
        // Using `replace` instead of `add` leaves only this fragment in the content container.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow simply closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
