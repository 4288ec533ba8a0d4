/*
 * Browses the safe box as a stack of folders held in path, whose last entry is the folder on
 * screen. Opening a folder, going back or finishing an operation calls load, which shows progress
 * and asks SafeBoxManager.loadChildren for currentFolder(). loadCallback fills the adapter only
 * when the answer belongs to the folder still shown. Row operations start Safebox operation
 * objects whose success goes to reloadCallback and a reload from the server. Moves first pass
 * through a folder picker: the files wait in moving until onActivityResult gets the chosen folder.
 * After release, callbacks and events leave the views alone.
 */
package com.qihoo.yunpan.safebox.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityResultHandler;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpan.phone.activity.UploadActivity;
import com.qihoo.yunpan.phone.fragment.MainActionFragmentBase;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.phone.widget.biz.NodeToolBar;
import com.qihoo.yunpan.safebox.SafeBoxSelectDirActivity;
import com.qihoo.yunpan.safebox.SafeBoxUploadActivity;
import com.qihoo.yunpan.safebox.SafeBoxUploadPanFileActivity;
import com.qihoo.yunpan.safebox.biz.SafeboxDeleteOperation;
import com.qihoo.yunpan.safebox.biz.SafeboxMove2PanNodeOperation;
import com.qihoo.yunpan.safebox.biz.SafeboxMoveNodeOperation;
import com.qihoo.yunpan.safebox.biz.SafeboxNodeDownloadOperation;
import com.qihoo.yunpan.safebox.biz.SafeboxRenameOperation;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of the opened safe box. Folders open in place and back goes up again; a file is
 * downloaded; a row's menu is the safe box NodeToolBar (download, delete, move, rename, move out).
 * The options menu, which SafeBoxFragment asks for, uploads a phone file into the open folder or
 * moves files in from the drive.
 */
public class SafeBoxFileListFragment extends MainActionFragmentBase implements FileListListener,
        ActivityResultHandler {

    private static final int REQUEST_MOVE = 1;
    private static final int REQUEST_MOVE_OUT = 2;

    /**
     * Navigation stack; index 0 is the safe-box root once onCreateView has seeded it.
     */
    private final ArrayList<FileNode> path = new ArrayList<FileNode>();
    private FileListAdapter adapter;
    private View progressView;
    private TextView emptyView;
    private ListView listView;
    private Dialog popupMenu;
    /**
     * Set just before a picker starts and read when its answer comes back; each new pick
     * overwrites it.
     */
    private ArrayList<FileNode> moving;
    /**
     * Set only by release and never reset in this class.
     */
    private boolean released;

    private final SimpleTaskCallback loadCallback = new SimpleTaskCallback() {
        @Override
        public Object taskFinished(Object result) {
            Pair<FileNode, ArrayList<FileNode>> pair = (Pair<FileNode, ArrayList<FileNode>>) result;
            // pair.first is compared by identity with the current folder. For example, open A and
            // then B before A's list arrives: A's list is dropped.
            if (!released && isAdded() && pair.first == currentFolder()) {
                adapter.setItems(pair.second, FileListAdapter.DISPLAY_LIST);
                showList();
            }
            return null;
        }

        @Override
        public Object taskFailed(Object result) {
            // Failures are not checked against the current folder; any failure hides the progress
            // and shows the error.
            if (!released && isAdded()) {
                showList();
                SafeBoxManager.showError(getActivity(), result);
            }
            return null;
        }
    };

    /**
     * The returned list is ignored. Success only reloads from the server, so deletes and moves
     * show their effect.
     */
    private final EmptyNodeListCallback reloadCallback = new EmptyNodeListCallback() {
        @Override
        public void onSuccess(List<FileNode> nodes) {
            load(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.safebox_file_list, container, false);
        progressView = root.findViewById(R.id.progress);
        emptyView = (TextView) root.findViewById(R.id.empty);
        listView = (ListView) root.findViewById(R.id.list);
        adapter = new FileListAdapter();
        adapter.setFileListListener(this);
        listView.setAdapter(adapter);
        // path survives a view rebuild; only the first creation seeds it with the root.
        if (path.isEmpty()) {
            path.add(FileNode.SafeBoxRootNode);
        }
        // After a rebuild this reloads the folder path ends at, which can be a subfolder.
        load(false);
        // SafeBoxFragment adds this list's menu items only while the list is on screen.
        getActivity().supportInvalidateOptionsMenu();
        return root;
    }

    private FileNode currentFolder() {
        // Needs a non-empty path; release empties it.
        return path.get(path.size() - 1);
    }

    private void load(boolean fromServer) {
        // The progress view stays visible until showList runs from loadCallback.
        CommonUtils.setVisibilityIfChanged(progressView, View.VISIBLE);
        GlobalManager.getInstance().getSafeBoxManager().loadChildren(loadCallback, currentFolder(), fromServer);
    }

    private void showList() {
        CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
        CommonUtils.setVisibilityIfChanged(emptyView, adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibilityIfChanged(listView, adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /** type 0 is the row's menu button, any other type the row itself. */
    @Override
    public void onItemClick(View view, int type, int position) {
        // The one-element list lets the same node go to operations that take lists.
        final FileNode node = adapter.getItemAt(position);
        final ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(node);
        if (type != 0) {
            if (node.isDir()) {
                // Pushing the folder first makes currentFolder() the new folder, both for load and
                // for the identity check in loadCallback.
                path.add(node);
                // The old rows are cleared at once, so they cannot be clicked while the new folder
                // loads.
                adapter.setItems(new ArrayList<FileNode>(), FileListAdapter.DISPLAY_LIST);
                load(false);
            } else {
                new SafeboxNodeDownloadOperation(getActivity(), nodes).start();
            }
            return;
        }
        // The toolbar's listener closes the popup before running the chosen action on the node
        // captured here.
        popupMenu = DialogFactory.createViewDialog(getActivity(), new NodeToolBar(getActivity(), node, new ActionListener() {
            @Override
            public Object actionPerformed(int action, Object... parameters) {
                closePopupMenu();
                onNodeAction(action, node, nodes);
                return null;
            }
        }));
        popupMenu.show();
    }

    private void onNodeAction(int action, FileNode node, ArrayList<FileNode> nodes) {
        // Action codes not listed below do nothing.
        switch (action) {
        case 406323210: // download
            new SafeboxNodeDownloadOperation(getActivity(), nodes).start();
            break;
        case 406323211: // delete
            new SafeboxDeleteOperation(getActivity(), node, reloadCallback).start();
            break;
        case 406323213: // move to a folder of the box
            // Kept for onActivityResult, which gets back only the chosen folder.
            moving = nodes;
            SafeBoxSelectDirActivity.startActivityForResult(this, REQUEST_MOVE, currentFolder(), nodes,
                    getString(R.string.move_title), getString(R.string.safebox_toolbar_move));
            break;
        case 406323214: // rename
            rename(node);
            break;
        case 406323224: // move out to a folder of the drive
            moving = nodes;
            SelectCloudDirActivity.start(getActivity(), REQUEST_MOVE_OUT, null, getString(R.string.safebox_toolbar_move_out),
                    null, getString(R.string.safebox_toolbar_move_out), this, null);
            break;
        }
    }

    private void rename(final FileNode node) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.rename, null);
        ((TextView) layout.findViewById(R.id.title)).setText(R.string.safebox_toolbar_rename);
        final EditText nameEdit = (EditText) layout.findViewById(R.id.file_name_view);
        nameEdit.setText(node.name);
        final Dialog dialog = DialogFactory.createViewDialog(getActivity(), layout);
        layout.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // An empty or invalid name leaves the dialog open with no message.
                if (name.length() > 0 && FileUtils.isValidFileName(name, getActivity())) {
                    dialog.dismiss();
                    new SafeboxRenameOperation(getActivity(), name, node, new EmptyNodeCallback() {
                        @Override
                        public void onSuccess(FileNode renamed) {
                            // Reloads from the server so the new name shows.
                            load(true);
                        }
                    }).start();
                }
            }
        });
        layout.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The folder picked for a move (in the box) or a move out (in the drive). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, a missing result or no pending files ends here without any
        // operation.
        if (resultCode != Activity.RESULT_OK || data == null || moving == null) {
            return;
        }
        // Both pickers return the chosen folder in the "node" extra.
        FileNode dest = (FileNode) data.getSerializableExtra("node");
        if (requestCode == REQUEST_MOVE) {
            new SafeboxMoveNodeOperation(getActivity(), dest, moving, reloadCallback).start();
        } else if (requestCode == REQUEST_MOVE_OUT) {
            new SafeboxMove2PanNodeOperation(getActivity(), dest, moving, reloadCallback).start();
        }
    }

    /**
     * SafeBoxFragment hands on the safe box's events: files moved in from the drive (327680004)
     * and a finished safe-box upload (137625612, of the upload kind 3) show after a reload.
     */
    @Override
    public Object actionPerformed(int action, Object... params) {
        // && binds before ||, so the upload branch needs both that action and doneBlocks == 3. The
        // released and isAdded checks apply to both actions. For the upload action, params[0] must
        // be an UploadJob. The method returns true after a reload and null otherwise.
        if ((action == 327680004 || action == 137625612 && ((UploadJob) params[0]).doneBlocks == 3) && !released && isAdded()) {
            load(true);
            return true;
        }
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.safebox_file_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.ac_safebox_upload:
            // PathResolver.buildPath gets the whole folder chain, and currentFolder() goes along
            // with it.
            SafeBoxUploadActivity.startActivity(getActivity(), PathResolver.buildPath(path), currentFolder(),
                    UploadActivity.TYPE_FILE);
            return true;
        case R.id.ac_safebox_add_from_pan:
            SafeBoxUploadPanFileActivity.startActivity(getActivity(), currentFolder());
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // The root cannot be popped. At the root, false leaves the back press to the caller.
        if (path.size() > 1) {
            path.remove(path.size() - 1);
            // Loads the parent with fromServer false, the same as when a folder is opened.
            load(false);
            return true;
        }
        return false;
    }

    public void closePopupMenu() {
        if (popupMenu != null) {
            CommonUtils.dismissDialogSafely(popupMenu);
            // Cleared so that later calls do nothing.
            popupMenu = null;
        }
    }

    /** Drops the listed files; results that arrive later are ignored. */
    public void release() {
        // Set first: loadCallback and actionPerformed check it, so late results no longer touch
        // the views.
        released = true;
        // currentFolder() cannot be used after this until onCreateView seeds the root again.
        path.clear();
        if (adapter != null) {
            // adapter is null when the view was never created.
            adapter.setItems(new ArrayList<FileNode>(), FileListAdapter.DISPLAY_LIST);
        }
    }
}
