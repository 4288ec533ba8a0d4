/*
 * Edits one of the user's albums passed in the intent; `start` opens it for a result with
 * `REQUEST_SETTINGS`. `onCreate` shows the name and cover the album already has, then asks
 * `getAlbum` for current info through a `SelfAlbumInfoTaskCallback`. Tapping the cover or the name
 * opens the node picker or the name editor, and their results in `onActivityResult` lead to
 * `editAlbum` calls. The delete button runs `AlbumExitDialog` with `FROM_DELETE`. The request
 * codes and extra keys come from `AlbumSettingsActivity`'s constants.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.activity.dialog.AlbumExitDialog;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

/**
 * Settings of one of the user's own albums: cover (picked among its photos), name and delete.
 */
public class SelfAlbumSettingsActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_ALBUM = "album";
    public static final int REQUEST_SETTINGS = 10036;

    AlbumInfo albumInfo;
    /**
     * The node last returned by the cover picker under the "node" extra.
     */
    FileNode coverNode;
    ImageView coverImageView;
    TextView nameTextView;
    /**
     * The name the album had before the latest rename request was sent.
     */
    String previousName;

    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, SelfAlbumSettingsActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivityForResult(intent, REQUEST_SETTINGS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_album_edit_activity);
        albumInfo = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_info);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        coverImageView = (ImageView) findViewById(R.id.album_edit_cover);
        nameTextView = (TextView) findViewById(R.id.album_edit_name);
        coverImageView.setOnClickListener(this);
        findViewById(R.id.album_edit_name_layout).setOnClickListener(this);
        findViewById(R.id.btnExit).setOnClickListener(this);
        showAlbumInfo();
        // This runs after `showAlbumInfo`, so the known values are visible while the fresh ones
        // load.
        GlobalManager.getInstance().getAlbumManager().getAlbum(new SelfAlbumInfoTaskCallback(this), albumInfo.albumId);
    }

    void showAlbumInfo() {
        nameTextView.setText(albumInfo.name);
        // The default picture is set first, so the view shows it until `displayAlbumCover`
        // supplies the cover.
        coverImageView.setImageResource(R.drawable.album_photo_default);
        ImageHelper.displayAlbumCover(albumInfo, coverImageView, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.album_edit_cover) {
            Intent intent = new Intent(this, AlbumNodeSelectActivity.class);
            // The album goes under `AlbumSettingsActivity`'s key, which the picker screen reads.
            intent.putExtra(AlbumSettingsActivity.EXTRA_ALBUM, albumInfo);
            startActivityForResult(intent, AlbumSettingsActivity.REQUEST_SELECT_NODE);
        } else if (id == R.id.album_edit_name_layout) {
            Intent intent = new Intent(this, AlbumNameEditActivity.class);
            intent.putExtra(AlbumSettingsActivity.EXTRA_ALBUM_NAME, albumInfo.name);
            startActivityForResult(intent, AlbumSettingsActivity.REQUEST_EDIT_NAME);
        } else if (id == R.id.btnExit) {
            // Deletion goes through `AlbumExitDialog` in its delete mode, with a
            // `SelfAlbumSettingsResultListener` bound to this activity.
            new AlbumExitDialog(this, albumInfo, AlbumSettingsActivity.FROM_DELETE,
                    new SelfAlbumSettingsResultListener(this)).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == AlbumSettingsActivity.REQUEST_SELECT_NODE) {
            // A missing "node" extra gives null, and then no edit request is sent.
            coverNode = (FileNode) data.getSerializableExtra("node");
            if (coverNode != null) {
                // The cover change passes the flags false and true together with the node's `nid`;
                // the rename below passes true and false with no `nid`.
                GlobalManager.getInstance().getAlbumManager().editAlbum(new SelfAlbumCoverTaskCallback(this), false,
                        albumInfo, true, coverNode.nid);
            }
        } else if (requestCode == AlbumSettingsActivity.REQUEST_EDIT_NAME) {
            String name = data.getStringExtra(AlbumSettingsActivity.EXTRA_ALBUM_NAME);
            // The local name changes before the server answers; the old one stays in
            // `previousName`. If the editor returned no name, `name` is null.
            previousName = albumInfo.name;
            albumInfo.name = name;
            // Only the rename shows a progress dialog; the cover change runs without one.
            setProgressDialogVisibility(true, R.string.waitting_operation, null);
            GlobalManager.getInstance().getAlbumManager().editAlbum(new SelfAlbumNameTaskCallback(this), true,
                    albumInfo, false, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
