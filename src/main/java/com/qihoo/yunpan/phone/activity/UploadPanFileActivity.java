/*
 * Lets the user browse cloud folders, check files and confirm, while subclasses supply the texts,
 * the bottom path text and what the OK button and path bar do. onCreate wires the views, then
 * loads the root folder. loadFolder records the folder in nodePath, shows progress and asks the
 * node manager for its children, handing over a callback built on this activity. Tapping a row
 * opens a folder or toggles a file's selection in the adapter, and the OK button is enabled only
 * while at least one file is checked. Back goes up one level of nodePath, or finishes the screen
 * when no parent is left.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.adapter.ShareFileAdapter;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Base of the screens that pick cloud files to hand on somewhere (the safe box): browse the
 * folders, check files, choose the target in the bottom bar and confirm.
 */
public abstract class UploadPanFileActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionListener {

    GlobalManager manager;
    /** The folder being browsed. */
    FileNode currentNode = FileNode.RootNode;
    ListView listView;
    TextView errorView;
    View toastView;
    ShareFileAdapter adapter;

    /**
     * Folders from the root down to currentNode, in order; loadFolder keeps the loaded folder as
     * the last entry and onBackPressed reads the entry before it.
     */
    private final ArrayList<FileNode> nodePath = new ArrayList<FileNode>();
    private LocationBarView locationBar;
    private View progressLayout;
    private TextView emptyView;
    private TextView pathView;
    private Button okButton;

    protected abstract String getTips();

    public abstract String getBtnString();

    public abstract void onOkClick();

    public abstract void onPathClick();

    /**
     * Re-read on every updatePath call, so the bottom bar shows whatever this returns at that
     * moment.
     */
    public abstract String getPathString();

    public abstract String getActionTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_pan_file_activity);
        // All the abstract text getters are called during onCreate, so a subclass must be able to
        // answer them as soon as super.onCreate runs.
        mActionBar.setTitle(getActionTitle());
        manager = GlobalManager.getInstance();
        locationBar = (LocationBarView) findViewById(R.id.location_bar);
        // Paired with locationBar.release in onDestroy.
        locationBar.init(this);
        listView = (ListView) findViewById(R.id.lv_select_folderlist);
        adapter = new ShareFileAdapter(new UploadPanItemClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        progressLayout = findViewById(R.id.progressLayout);
        emptyView = (TextView) findViewById(R.id.empty);
        errorView = (TextView) findViewById(R.id.error);
        toastView = findViewById(R.id.upload_pan_tips);
        ((TextView) toastView).setText(getTips());
        pathView = (TextView) findViewById(R.id.bottom_path);
        findViewById(R.id.bottom_path_container).setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btnOK);
        okButton.setText(getBtnString());
        okButton.setOnClickListener(this);
        // These run only after every view is found, because they dereference pathView and
        // okButton; with nothing selected yet the button starts disabled.
        updatePath();
        updateOkButton();
        // The first load is the root, so nodePath then holds that one node.
        loadFolder(currentNode);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still intact.
        locationBar.release(this);
        super.onDestroy();
    }

    /**
     * If the folder is already on the path (matched by nid), the path is cut back to just before
     * it and the folder is appended again. Example: from [root, A, B], loading A gives [root, A];
     * from [root, A], loading a new C gives [root, A, C].
     */
    private void loadFolder(FileNode node) {
        currentNode = node;
        for (int i = 0; i < nodePath.size(); i++) {
            if (nodePath.get(i).nid.equals(node.nid)) {
                while (nodePath.size() > i) {
                    nodePath.remove(nodePath.size() - 1);
                }
                break;
            }
        }
        nodePath.add(node);
        locationBar.setPath(nodePath);
        // The progress view stays up until the load result arrives through the callback.
        setState(UploadPanState.Progress);
        manager.getNodeManager().requestLoadChildren(new UploadPanFileTaskCallback(this), node, false, true);
    }

    /**
     * Replaces the adapter's files and redraws; the scroll runnable is posted, so it runs after
     * this call returns, on the list's message queue.
     */
    void setItems(ArrayList<FileNode> items) {
        adapter.setFiles(items);
        adapter.notifyDataSetChanged();
        listView.post(new UploadPanScrollRunnable(this));
    }

    /**
     * Each view is shown only for its own state, so at most one of the four is visible.
     */
    void setState(UploadPanState state) {
        CommonUtils.setVisibilityIfChanged(progressLayout, state == UploadPanState.Progress ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(listView, state == UploadPanState.List ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(emptyView, state == UploadPanState.Empty ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(errorView, state == UploadPanState.NetError ? View.VISIBLE : View.GONE);
    }

    /** A file's check box was tapped. */
    void handleFileClick(FileNode file) {
        // Selection is keyed by nid. The tip runnable is posted only when a file becomes selected,
        // not when it is cleared.
        if (adapter.isSelected(file.nid)) {
            adapter.deselectFile(file.nid);
        } else {
            adapter.selectFile(file.nid, file);
            listView.post(new UploadPanToastRunnable(this));
        }
        // Redraws the check marks before the OK button's state is recomputed from the new count.
        adapter.notifyDataSetChanged();
        updateOkButton();
    }

    protected ArrayList<FileNode> getCheckNodes() {
        return adapter.getSelectedFiles();
    }

    protected void updatePath() {
        pathView.setText(getPathString());
    }

    private void updateOkButton() {
        // Enabled exactly when the selected count is above zero.
        okButton.setEnabled(adapter.getSelectedCount() > 0);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnOK, here the bottom path container, goes to onPathClick.
        if (v.getId() == R.id.btnOK) {
            onOkClick();
        } else {
            onPathClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileNode node = adapter.getFileAt(position);
        if (node.isDir()) {
            loadFolder(node);
        } else {
            handleFileClick(node);
        }
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        // The location bar sends this action with the tapped folder.
        if (action == 65732611) {
            // params[0] must be a FileNode. TRUE marks the action as handled; any other action
            // returns null.
            loadFolder((FileNode) params[0]);
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Two or more entries mean a parent exists. loadFolder then cuts the path, so [root, A, B]
        // becomes [root, A]; with only the root left, the screen closes.
        if (nodePath.size() >= 2) {
            loadFolder(nodePath.get(nodePath.size() - 2));
        } else {
            finish();
        }
    }
}
