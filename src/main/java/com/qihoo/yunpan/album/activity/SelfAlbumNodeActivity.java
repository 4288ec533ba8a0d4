/*
 * Shows one of the user's own albums as a timeline in a pull-to-refresh expandable list with a
 * footer, grouped by `TimelineAdapter`, and acts as that adapter's `TimelineCallback`. Every
 * `reload` asks for the first `PAGE` items, and new data ends in `afterDataLoaded`. `mode` is the
 * shared switch: in mode 2 a tap toggles a photo's selection in the grouper, and `updateMenu`
 * shows or hides the bottom popup from the selected count; in any other mode a tap opens the
 * gallery. The menu actions all work on `selected()`. A successful settings result closes this
 * screen, and a successful upload reloads from the server.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.GroupType;
import com.qihoo.yunpan.album.model.TimelineAdapter;
import com.qihoo.yunpan.album.model.TimelineCallback;
import com.qihoo.yunpan.album.view.AlbumBottomPopup;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.gallery.GalleryAlbumActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.dialogs.DefaultDownloadOperation;
import com.qihoo.yunpan.phone.widget.PinnedHeaderExpandableListViewFixedTouch;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Photos of one of the user's own albums by day. Mode 0 browses, mode 2 selects photos for the
 * bottom menu (export, add, delete, download).
 */
public class SelfAlbumNodeActivity extends ActivityBase implements TimelineCallback {
    public static final String EXTRA_ALBUM = "album";
    /**
     * Number of items asked for in each timeline request.
     */
    private static final int PAGE = 210;

    GlobalManager globalManager;
    AlbumInfo album;
    String albumId;
    TimelineAdapter adapter;
    PullToRefreshExpandableListView refreshView;
    PinnedHeaderExpandableListViewFixedTouch listView;
    TextView footerTextView;
    View tipView;
    Startable runningTask;
    File uploadFile;
    boolean loading;
    boolean scrollToTop;
    int mode;
    private View emptyView;
    private AlbumBottomPopup menu;
    /**
     * A handler bound to this activity; `onCreate` posts message 100 to it three seconds after
     * start.
     */
    private final Handler handler = new SelfAlbumHandler(this);

    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, SelfAlbumNodeActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_album_node_activity);
        globalManager = GlobalManager.getInstance();
        album = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        // The album extra is required: its `albumId` and name are read at once, so a missing extra
        // fails here with `NullPointerException`.
        albumId = album.albumId;
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(album.name);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        refreshView = (PullToRefreshExpandableListView) findViewById(R.id.list);
        refreshView.setOnRefreshListener(new SelfAlbumRefreshListener(this));
        refreshView.setOnLastItemVisibleListener(new SelfAlbumLoadMoreListener(this));
        listView = (PinnedHeaderExpandableListViewFixedTouch) refreshView.getRefreshableView();
        // The footer's message `TextView` is kept so `afterDataLoaded` can clear its text after
        // each load.
        View footer = getLayoutInflater().inflate(R.layout.album_node_list_footer, null, false);
        footerTextView = (TextView) footer.findViewById(R.id.message);
        // The footer is added before `setAdapter`, which older `ListView` versions require for
        // footers.
        listView.addFooterView(footer);
        adapter = new TimelineAdapter(this, this, listView);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty);
        tipView = findViewById(R.id.content);
        menu = new AlbumBottomPopup(this);
        menu.setListener(new SelfAlbumMenuListener(this));
        // `mCallback` is the field that `setMode` hands to `callActionMode` when selection starts.
        mCallback = new SelfAlbumActionModeCallback(this);
        reload(false);
        handler.sendEmptyMessageDelayed(100, 3000);
    }

    void reload(boolean fromServer) {
        scrollToTop = true;
        // Always the first page: offset 0 with `PAGE` items. The flag is true only while the
        // adapter is in List view mode, and the last argument is the inverse of `fromServer`, so a
        // cached first load passes true and a server reload passes false.
        globalManager.getAlbumManager().loadTimelineSection(new SelfAlbumLoadTaskCallback(this), album, null, "", "", "", 0, PAGE,
                adapter.getViewMode() == GroupType.List, !fromServer);
    }

    /** 1 loading, 2 empty album, 3 failed with nothing loaded. */
    void showEmptyView(int state) {
        // State 1 hides the empty view; states 2 and 3 show it.
        emptyView.setVisibility(state == 2 || state == 3 ? View.VISIBLE : View.GONE);
    }

    void afterDataLoaded() {
        // The empty view depends on the total over all groups: a `countAll()` of 0 shows it, and
        // anything else hides it.
        emptyView.setVisibility(adapter.getGrouper().countAll() == 0 ? View.VISIBLE : View.GONE);
        footerTextView.setText("");
        supportInvalidateOptionsMenu();
    }

    void setMode(int mode) {
        this.mode = mode;
        // Mode 2 starts the action mode. Any other value clears the selection, ends the action
        // mode and closes the popup, so leaving selection never keeps photos selected.
        if (mode == 2) {
            callActionMode(mCallback);
        } else {
            adapter.getGrouper().clearSelection();
            finishActionMode();
            menu.dismiss();
        }
        // The rows are rebound in both cases so they reflect the new mode.
        adapter.notifyDataSetChanged();
    }

    void refreshActionBar() {
        supportInvalidateOptionsMenu();
    }

    /** 406323216 selects every photo, 406323217 clears the selection. */
    public Object actionPerformed(int action) {
        if (action == 406323216) {
            adapter.getGrouper().selectAll();
        } else if (action == 406323217) {
            adapter.getGrouper().clearSelection();
        }
        adapter.notifyDataSetChanged();
        // Brings the popup in line with the new selection; clearing all gives a count of 0, which
        // closes it.
        updateMenu();
        return null;
    }

    /**
     * Builds a new list on each call by walking every photo in timeline order and keeping the
     * selected ones, so the cost grows with the album size.
     */
    private ArrayList<FileNode> selected() {
        ArrayList<FileNode> list = new ArrayList<FileNode>();
        for (FileNode node : adapter.getGrouper().flattenGroups()) {
            if (adapter.getGrouper().isSelected(node)) list.add(node);
        }
        return list;
    }

    private void updateMenu() {
        int count = selected().size();
        menu.setSelectedCount(count);
        // The popup is shown only when it is hidden, so the count can change without showing it
        // again. A count of 0 closes it.
        if (count > 0 && !menu.isShowing()) {
            menu.showAt(listView);
        } else if (count == 0) {
            menu.dismiss();
        }
    }

    void exportSelected() {
        PhotoShareToAppActivity.start(selected(), this, album.name, null);
    }

    void addPhotos() {
        AlbumUploadPanPhotoActivity.start(this, album);
    }

    void deleteSelected() {
        new com.qihoo.yunpan.album.activity.dialog.AlbumFileDeleter(this, selected(), new SelfAlbumSimpleLoadCallback(this),
                album).start();
    }

    /** Downloads the selected photos; toPhone true saves them to the phone's gallery folder. */
    void downloadSelection(boolean toPhone) {
        // Passes mode 3 when `toPhone` is true and 1 otherwise.
        new DefaultDownloadOperation(this, selected(), new SelfAlbumCancelAwareCallback(this), toPhone ? 3 : 1).start();
    }

    @Override
    public void onSelectionChanged(int selectedCount, boolean isAllSelected) {
        updateMenu();
    }

    @Override
    public void onGroupClicked(GroupType viewMode, long year, long month, long day, int photoCount) {
    }

    @Override
    public void onGroupCheckAll(int groupPosition) {
        // Selects every photo in that one group, then updates the popup's count.
        adapter.getGrouper().getGroup(groupPosition).selectAll();
        adapter.notifyDataSetChanged();
        updateMenu();
    }

    @Override
    public void onPhotoClick(FileNode photo) {
        // In selection mode a tap toggles the photo, and `return` keeps the gallery from opening.
        if (mode == 2) {
            adapter.getGrouper().setSelected(photo, !adapter.getGrouper().isSelected(photo));
            adapter.notifyDataSetChanged();
            updateMenu();
            return;
        }
        ArrayList<FileNode> all = adapter.getGrouper().flattenGroups();
        // `indexOf` gives -1 for a photo not in the flattened list; `Math.max` turns that into 0,
        // so the gallery opens at the first photo.
        GalleryAlbumActivity.start(this, all, Math.max(0, all.indexOf(photo)), "SelfAlbumNodeActivity", album);
    }

    @Override
    public void onPhotoLongClick(FileNode photo) {
        // A long press enters selection mode if needed and always selects the photo; it does not
        // toggle it.
        if (mode != 2) setMode(2);
        adapter.getGrouper().setSelected(photo, true);
        adapter.notifyDataSetChanged();
        updateMenu();
    }

    @Override
    public boolean isSelecting() {
        return mode == 2;
    }

    @Override
    public void onDataChanged() {
        afterDataLoaded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        // The single menu item reuses the `R.id.btnOK` id, which `onOptionsItemSelected` checks to
        // open the album settings.
        m.add(0, R.id.btnOK, 0, R.string.album_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.btnOK) {
            SelfAlbumSettingsActivity.start(this, album);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from settings closes this screen too.
        if (requestCode == SelfAlbumSettingsActivity.REQUEST_SETTINGS && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == AlbumUploadPanPhotoActivity.REQUEST_UPLOAD_PAN && resultCode == RESULT_OK) {
            // After a successful upload, the timeline is reloaded from the server so the new
            // photos appear.
            reload(true);
        }
    }
}
