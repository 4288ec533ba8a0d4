/*
 * Lets the user walk cloud-drive folders and add chosen files to an album. open sets currentNode,
 * pushes the folder onto path and asks the node manager for the folder's children; the load
 * callback, which holds this activity, fills the adapter and sets the view state. Tapping a folder
 * opens it and tapping a file ticks it. Back pops path. The upload menu item sends the ticked
 * files and the album to panToXiangce while a progress dialog is shown.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.helper.adapter.ShareFileAdapter;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Browses the cloud drive and adds the checked photos to an album. Folders open on tap; with
 * listMode other than -1 only files of that category are listed.
 */
public class AlbumUploadPanPhotoActivity extends ActivityBase implements AdapterView.OnItemClickListener {
    public static final String EXTRA_ALBUM = "album";
    public static final int REQUEST_UPLOAD_PAN = 10032;

    AlbumInfo album;
    GlobalManager coreManager;
    View progressView;
    ListView folderListView;
    TextView errorView;
    ShareFileAdapter adapter;
    FileNode currentNode;
    int listMode = 1;
    private View emptyView;
    /**
     * Stack of opened folders with the root first; the last entry is the folder on screen.
     */
    private final ArrayList<FileNode> path = new ArrayList<FileNode>();

    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, AlbumUploadPanPhotoActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivityForResult(intent, REQUEST_UPLOAD_PAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_upload_from_pan_activity);
        album = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        coreManager = GlobalManager.getInstance();
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        folderListView = (ListView) findViewById(R.id.listView);
        progressView = findViewById(R.id.progressLayout);
        emptyView = findViewById(R.id.empty);
        errorView = (TextView) findViewById(R.id.error);
        adapter = new ShareFileAdapter(new ItemClickListener(this));
        folderListView.setAdapter(adapter);
        folderListView.setOnItemClickListener(this);
        open(FileNode.RootNode);
    }

    private void open(FileNode folder) {
        currentNode = folder;
        // open always pushes, so going back must pop the target folder too, or it would appear
        // twice.
        path.add(folder);
        showViewState(this, UploadViewState.Progress);
        coreManager.getNodeManager().requestLoadChildren(new AlbumUploadLoadCallback(this), folder, false, false);
    }

    static void showViewState(AlbumUploadPanPhotoActivity activity, UploadViewState state) {
        activity.progressView.setVisibility(state == UploadViewState.Progress ? View.VISIBLE : View.GONE);
        activity.emptyView.setVisibility(state == UploadViewState.Empty ? View.VISIBLE : View.GONE);
        activity.errorView.setVisibility(state == UploadViewState.NetError ? View.VISIBLE : View.GONE);
        activity.folderListView.setVisibility(state == UploadViewState.List ? View.VISIBLE : View.GONE);
    }

    /**
     * The scroll is posted to the list's queue, so it runs after the list has taken the new data.
     */
    static void updateFileList(AlbumUploadPanPhotoActivity activity, ArrayList files) {
        activity.adapter.updateFiles(files);
        activity.folderListView.post(new ScrollToTopRunnable(activity));
    }

    void toggleItem(FileNode file) {
        // Folders are never selected here; onItemClick opens them instead.
        if (file.isDir()) return;
        if (adapter.isSelected(file.nid)) {
            adapter.deselectFile(file.nid);
        } else {
            adapter.selectFile(file.nid, file);
        }
        adapter.notifyDataSetChanged();
        // The menu is rebuilt so the upload button's enabled state follows the selection count.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileNode file = adapter.getFileAt(position);
        if (file.isDir()) {
            open(file);
        } else {
            toggleItem(file);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with path [root, A, B], B is popped, then A, and open(A) pushes A back, leaving
        // [root, A]. With only the root left, the default back handling finishes the activity.
        if (path.size() > 1) {
            path.remove(path.size() - 1);
            FileNode parent = path.remove(path.size() - 1);
            open(parent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add(0, R.id.btnOK, 0, R.string.upload);
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // With nothing ticked, the upload item is shown but disabled.
        add.setEnabled(adapter.getSelectedCount() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.btnOK) {
            ArrayList<FileNode> files = adapter.getSelectedFiles();
            // No listener is passed for this dialog.
            setProgressDialogVisibility(true, R.string.waitting_operation, null);
            // Each upload gets a new CancelToken, and the same files list goes to both the task
            // and its callback.
            coreManager.getAlbumManager().panToXiangce(new AddToAlbumTaskCallback(this, files), new CancelToken(),
                    files, album, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
