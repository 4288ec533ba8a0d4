package com.qihoo.yunpan.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.gallery.adapter.GalleryListAdapter;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged gallery over the photos of one cloud album; deleting here removes photos from the album.
 * The result says whether the album changed.
 */
public class GalleryAlbumActivity extends ActivityBase {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_ALBUM = "album";
    /**
     * Callers match this request code in onActivityResult. The result carries
     * GalleryAlbumFragment.EXTRA_CHANGED.
     */
    public static final int REQUEST_GALLERY = 10021;

    public static void start(Activity activity, List<FileNode> images, int index, String source, AlbumInfo album) {
        Intent intent = new Intent(activity, GalleryAlbumActivity.class);
        // Any List is copied into an ArrayList, so it can be passed as a Serializable extra.
        intent.putExtra(EXTRA_IMAGES, new ArrayList<FileNode>(images));
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<FileNode> images = (ArrayList<FileNode>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        // A missing or empty list closes the screen at once, with no result set.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        GalleryListAdapter adapter = new GalleryListAdapter(this);
        adapter.setData(images);
        // Source and album may be null. Without an album, delete is left to GalleryFragment.
        GalleryAlbumFragment fragment = new GalleryAlbumFragment(adapter, getIntent().getIntExtra(EXTRA_INDEX, 0),
                getIntent().getStringExtra(EXTRA_SOURCE), (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
