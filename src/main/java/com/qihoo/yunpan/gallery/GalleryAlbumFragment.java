/*
 * A gallery fragment that keeps the album being browsed and takes over one action code. For that
 * code it runs AlbumFileDeleter on the current photo with AlbumRemoveCallback; every other action
 * goes to the base. finishWithResult returns the changed flag to the calling screen.
 */
package com.qihoo.yunpan.gallery;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.album.activity.dialog.AlbumFileDeleter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.gallery.adapter.GalleryBaseAdapter;

import java.util.ArrayList;

/**
 * Gallery of one cloud album. Delete removes the shown photo from the album instead of deleting
 * the file.
 */
public class GalleryAlbumFragment extends GalleryFragment {
    public static final String EXTRA_CHANGED = "changed";

    AlbumInfo albumInfo;

    public GalleryAlbumFragment(GalleryBaseAdapter adapter, int startPosition, String source, AlbumInfo album) {
        super(adapter, startPosition, source);
        albumInfo = album;
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // Handled here only when an album is set. It returns true even when there is no current
        // node and nothing is started.
        if (action == 412876804 && albumInfo != null) {
            FileNode node = getCurrentNode();
            if (node != null) {
                ArrayList<FileNode> list = new ArrayList<FileNode>();
                list.add(node);
                // The flag is set before the deleter starts.
                actionInProgress = true;
                new AlbumFileDeleter(getActivity(), list, new AlbumRemoveCallback(this), albumInfo).start();
            }
            return true;
        }
        return super.actionPerformed(action, params);
    }

    /** Closes the gallery; changed tells the album screen to reload. */
    void finishWithResult(boolean changed) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CHANGED, changed);
        // RESULT_OK is set whether or not anything changed; the extra tells the two cases apart.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
