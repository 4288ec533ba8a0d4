/*
 * Queries the MediaStore for videos on a background AsyncTask, optionally filters out those
 * already in the cloud through FileNodeQueryQueue, and hands the result to UploadVideoAdapter. The
 * root view is inflated once and reused whenever the view is re-created. Selection state lives in
 * the adapter. The fragment reads that state for the host and relays host actions through
 * actionHandler, which may be null.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.backup.FileCheckCallback;
import com.qihoo.yunpan.backup.FileNodeQueryQueue;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.adapter.UploadVideoAdapter;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload tab listing the phone's videos, newest first. With showAll off (the "not uploaded" tab,
 * also called not selectable) only videos not yet in the cloud are listed and the host is told
 * once they are known. Taps toggle the selection; the host hears 65929221 with the count and
 * 406323216 when all are selected.
 */
public class LocalVideoUploadFragment extends LocalUploadFragmentBase {

    /**
     * Column order matters, because doInBackground reads these columns by index 0 to 6.
     */
    private static final String[] COLUMNS = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DATE_TAKEN };

    private final ActionListener actionHandler;
    private final UploadVideoAdapter adapter = new UploadVideoAdapter(new LocalVideoUploadClickListener(this));
    /**
     * Defaults to true, which lists every video. Set it before the view is created: the empty text
     * is chosen in onCreateView and the filter is chosen when the query finishes.
     */
    private boolean showAll = true;
    private View rootView;
    private View progressView;
    private TextView emptyView;
    private ListView listView;

    /**
     * Used by the system when it re-creates this fragment; it then has no actionHandler.
     */
    public LocalVideoUploadFragment() {
        this(null);
    }

    public LocalVideoUploadFragment(ActionListener actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setSelectable(boolean selectable) {
        setShowAll(selectable);
    }

    public boolean isSelectable() {
        return isShowAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is re-created, the cached root is detached from its old parent, since a
        // view can have only one parent, and it is returned without inflating again.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.upload_file, container, false);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        emptyView.setText(showAll ? R.string.video_not_found : R.string.video_unupload_not_found);
        progressView = rootView.findViewById(R.id.progress);
        CommonUtils.setVisibilityIfChanged(rootView.findViewById(R.id.location_bar), View.GONE);
        listView = (ListView) rootView.findViewById(R.id.lv_upload_files);
        listView.setAdapter(adapter);
        // Starts in the loading state, with progress shown and both the empty text and the list
        // hidden.
        showList(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the cached root is reused, so the video list
        // is queried again each time.
        new VideoQueryTask(getActivity().getContentResolver()).execute();
    }

    private void showList(boolean loaded) {
        CommonUtils.setVisibilityIfChanged(progressView, loaded ? View.GONE : View.VISIBLE);
        // Once loaded, exactly one of the empty text and the list is visible, depending on whether
        // the adapter has rows.
        CommonUtils.setVisibilityIfChanged(emptyView, loaded && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(listView, loaded && adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void onVideosLoaded(ArrayList<PhotoItem> videos) {
        // The query and the cloud checks finish asynchronously, so the fragment may already be
        // detached.
        if (!isAdded()) {
            return;
        }
        adapter.setVideos(videos);
        showList(true);
        if (!showAll) {
            notifyDataLoaded();
        }
    }

    /** Keeps the videos that are not in the cloud; answers come back in order on the main thread. */
    private void filterUploaded(final ArrayList<PhotoItem> videos) {
        // With no videos, no query would ever answer and the counter could never reach the size,
        // so the empty list is shown right away.
        if (videos.isEmpty()) {
            onVideosLoaded(videos);
            return;
        }
        final ArrayList<PhotoItem> notUploaded = new ArrayList<PhotoItem>();
        // A one-element array, because a local captured by the anonymous callback must be final
        // but the count has to change.
        final int[] answered = { 0 };
        for (PhotoItem video : videos) {
            FileNodeQueryQueue.getInstance().query(video, new FileCheckCallback() {
                @Override
                public void onChecked(PhotoItem photo, boolean inCloud) {
                    if (!inCloud) {
                        notUploaded.add(photo);
                    }
                    // Finishes when the number of answers equals the list size. For example, with
                    // 3 videos the third answer delivers notUploaded, whether or not that video
                    // was in the cloud.
                    if (++answered[0] == videos.size()) {
                        onVideosLoaded(notUploaded);
                    }
                }
            }, 0);
        }
    }

    private class VideoQueryTask extends AsyncTask<Void, Void, ArrayList<PhotoItem>> {
        private final ContentResolver resolver;

        VideoQueryTask(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        protected ArrayList<PhotoItem> doInBackground(Void... params) {
            ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
            // Rows come newest first by DATE_TAKEN. A null cursor yields an empty list rather than
            // an error.
            Cursor cursor = resolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null,
                    MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            if (cursor == null) {
                return items;
            }
            try {
                while (cursor.moveToNext()) {
                    PhotoItem item = new PhotoItem();
                    item.id = cursor.getInt(0);
                    item.path = cursor.getString(1);
                    item.title = cursor.getString(2);
                    item.displayName = cursor.getString(3);
                    // The name is the path's last segment, e.g. /sdcard/DCIM/a.mp4 gives a.mp4.
                    // Without a path, the display name is used.
                    item.name = item.path == null ? item.displayName : new File(item.path).getName();
                    item.mimeType = cursor.getString(4);
                    item.size = cursor.getLong(5);
                    item.dateTaken = cursor.getLong(6);
                    // dateText holds the raw millisecond value as text.
                    item.dateText = String.valueOf(item.dateTaken);
                    items.add(item);
                }
            } finally {
                // Closed in finally, so the cursor is released even if a column read throws.
                cursor.close();
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<PhotoItem> videos) {
            // Runs on the main thread. showAll decides whether the list is shown directly or first
            // checked against the cloud.
            if (showAll) {
                onVideosLoaded(videos);
            } else {
                filterUploaded(videos);
            }
        }
    }

    /** A tap on a row or its check box toggles the video. */
    void handleVideoClick(PhotoItem video) {
        adapter.toggleSelection(video);
        adapter.notifyDataSetChanged();
        // The count is read after the toggle, so it already includes this tap.
        int count = adapter.getSelectedCount();
        if (actionHandler != null) actionHandler.actionPerformed(65929221, count, count == adapter.getCount() ? 406323216 : 0);
    }

    public List<PhotoItem> getSelectedVideos() {
        return adapter.getSelectedVideos();
    }

    public List<PhotoItem> getSelectedItems() {
        return getSelectedVideos();
    }

    public int getItemCount() {
        return adapter.getCount();
    }

    @Override
    public Object actionPerformed(int actionId, Object... args) {
        // Host actions pass straight through, and without a handler the result is null.
        return actionHandler != null ? actionHandler.actionPerformed(actionId, args) : null;
    }

    @Override
    public void pause() {
        adapter.selectAll();
    }

    @Override
    public int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    @Override
    public int getTotalCount() {
        return adapter.getCount();
    }

    @Override
    public void clearSelection() {
        adapter.clearSelection();
    }

    @Override
    public boolean onBackPressed() {
        // Back first clears a non-empty selection, sends event 406323215 to the node manager and
        // consumes the press. With nothing selected it returns false, so the host handles back.
        if (adapter.getSelectedCount() > 0) {
            clearSelection();
            GlobalManager.getInstance().getNodeManager().dispatch(406323215, new Object[0]);
            return true;
        }
        return false;
    }
}
