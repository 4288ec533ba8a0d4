/*
 * Opens the gallery on chat or shared-album images. start packs the image list, start index and
 * album into the intent. onCreate builds a GalleryListAdapter from the images and puts a
 * GalleryFragment, tagged with the chat source, in place of the content view.
 */
package com.qihoo.yunpan.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.gallery.adapter.GalleryListAdapter;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;

/**
 * Paged gallery over the images of a shared album or chat (source "tag_from_chat").
 */
public class GalleryActivity extends ActivityBase {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_ALBUM = "album";
    public static final String SOURCE_CHAT = "tag_from_chat";

    public static void start(Activity activity, ArrayList<FileNode> images, int index, ChatInfo album) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<FileNode> images = (ArrayList<FileNode>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        // With nothing to show, the activity closes at once, before any fragment is made.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        GalleryListAdapter adapter = new GalleryListAdapter(this);
        adapter.setData(images);
        ChatInfo album = (ChatInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        // The index defaults to 0 when it is missing, and the album may be null.
        GalleryFragment fragment = new GalleryFragment(adapter, getIntent().getIntExtra(EXTRA_INDEX, 0),
                SOURCE_CHAT, album);
        // Replaces whatever is in the content view, so no layout of its own is set.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
