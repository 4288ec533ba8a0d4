/*
 * Launch stores either a copy of the list or the cursor in its static slot and clears the other.
 * It then starts the activity for a result, with the start index and a source tag in the intent.
 * onCreate reads these back, builds a gallery fragment over whichever slot is set, empties both
 * slots and puts the fragment in the content area.
 */
package com.fenredex.api.yunpan.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen OpenGL gallery over a list or a cursor of image nodes. The nodes cannot travel in
 * the intent (a cursor is not parcelable), so launch hands them over through a static field that
 * onCreate takes.
 */
public class GalleryActivity extends ActivityBase {
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_SOURCE = "source";
    public static final int REQUEST_GALLERY = 10021;

    /**
     * After a launch at most one of these is non-null; onCreate clears both once it has used them.
     */
    private static ArrayList<FileNode> pendingItems;
    private static Cursor pendingCursor;

    public static void launch(Activity activity, List<FileNode> items, int index, String source) {
        // Copies the list, so later changes the caller makes to its own list don't reach the
        // gallery.
        pendingItems = new ArrayList<FileNode>(items);
        pendingCursor = null;
        start(activity, index, source);
    }

    public static void launch(Activity activity, Cursor cursor, int index, String source) {
        pendingCursor = cursor;
        pendingItems = null;
        start(activity, index, source);
    }

    private static void start(Activity activity, int index, String source) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When nothing was handed over, such as on a later onCreate after the slots were cleared,
        // the activity finishes at once.
        if (pendingItems == null && pendingCursor == null) {
            finish();
            return;
        }
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        // A missing source extra becomes an empty string, so the fragment never gets null.
        if (source == null) source = "";
        GalleryFragment fragment;
        if (pendingCursor != null) {
            // The cursor is moved to its first row before the fragment receives it.
            pendingCursor.moveToFirst();
            fragment = new GalleryFragment(pendingCursor, index, source);
        } else {
            fragment = new GalleryFragment(pendingItems, index, source);
        }
        // Cleared so the nodes are not held after the handover and a later onCreate cannot reuse
        // them.
        pendingItems = null;
        pendingCursor = null;
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
