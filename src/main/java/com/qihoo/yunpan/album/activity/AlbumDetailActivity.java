/*
 * Shows one album's details from an AlbumInfo passed as a serializable extra. A single button's
 * label and action follow albumInfo.checked. When it is set, the button opens the album in
 * AlbumNodeActivity and closes this screen. Otherwise it shows a progress dialog and asks the
 * album manager to join, with AlbumDetailJoinCallback handling the reply.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

/**
 * An album found by its key: cover, name, owner and photo count, with a button that joins (or
 * adds) it, or opens it once the user is in.
 */
public class AlbumDetailActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_ALBUM = "album";

    AlbumInfo albumInfo;
    Button entryButton;

    /**
     * Puts the album under EXTRA_ALBUM, the key onCreate reads back.
     */
    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_detail_activity);
        albumInfo = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        // Started without an album, the screen closes before any view is filled in, since the rest
        // of onCreate and onClick read albumInfo.
        if (albumInfo == null) {
            finish();
            return;
        }
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_info);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        ImageView cover = (ImageView) findViewById(R.id.album_detail_cover);
        // The default picture stays until ImageHelper replaces it with the cover.
        cover.setImageResource(R.drawable.album_photo_default);
        ImageHelper.displayAlbumCover(albumInfo, cover, null);
        ((TextView) findViewById(R.id.album_detail_name)).setText(albumInfo.name);
        ((TextView) findViewById(R.id.album_detail_ower_name)).setText(albumInfo.localPath);
        ImageHelper.displayUserAvatar(albumInfo.coverUrl, (ImageView) findViewById(R.id.album_detail_ower_avatar), null);
        ((TextView) findViewById(R.id.album_detail_pic_num)).setText(String.valueOf(albumInfo.imageWidth));
        entryButton = (Button) findViewById(R.id.album_detail_join);
        entryButton.setText(albumInfo.checked ? R.string.album_detail_entry : R.string.album_detail_join);
        entryButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (albumInfo.checked) {
            // The album opens in its node screen and this detail screen closes, so back does not
            // return here.
            AlbumNodeActivity.startAlbum(this, albumInfo, 1);
            finish();
        } else {
            // The dialog listener and the join callback are both given this activity.
            setProgressDialogVisibility(true, R.string.waitting_operation, new AlbumDetailDialogListener(this));
            GlobalManager.getInstance().getAlbumManager().applyJoin(new AlbumDetailJoinCallback(this), albumInfo);
        }
    }
}
