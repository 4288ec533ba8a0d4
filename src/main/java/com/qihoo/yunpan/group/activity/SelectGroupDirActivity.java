/*
 * Lets the user walk down a group's folder tree, keeping the opened folders in path as a stack
 * whose top is the folder shown and the one returned on OK. Each open pushes a folder and asks the
 * group manager for its children; SelectGroupDirCallback then calls onChildrenLoad or
 * onLoadChildrenError. Only folders not in the excluded list are listed, and folders and the
 * adapter's names are kept at the same positions, so a row index maps straight to a node. Back
 * pops one level and reloads the parent, or closes the screen at the root.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.ActivityResultHandler;
import com.qihoo.yunpan.phone.activity.ActivityResultHost;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Folder picker inside a group. Returns the chosen folder as the "node" extra; folders among the
 * nodes being moved are not offered.
 */
public class SelectGroupDirActivity extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private GroupInfo2 group;
    private ArrayList<FileNode> excluded;
    /**
     * Never empty after onCreate: the start folder is pushed first, and every removal keeps at
     * least one entry.
     */
    private final ArrayList<FileNode> path = new ArrayList<FileNode>();
    /**
     * Same order as the adapter's rows, so onItemClick can index it with the row position.
     */
    private final ArrayList<FileNode> folders = new ArrayList<FileNode>();
    private ArrayAdapter<String> adapter;
    private View emptyView;

    public static void startForResult(ActivityResultHost host, Activity activity, int requestCode,
            GroupInfo2 group, FileNode startNode, ArrayList<FileNode> target, String title,
            String okText, ActivityResultHandler handler) {
        Intent intent = new Intent(activity, SelectGroupDirActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("node", startNode);
        intent.putExtra("target", target);
        intent.putExtra("title", title);
        intent.putExtra("ok", okText);
        host.startActivityForResult(intent, requestCode, handler);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dir);
        group = (GroupInfo2) getIntent().getSerializableExtra("group");
        excluded = (ArrayList<FileNode>) getIntent().getSerializableExtra("target");
        FileNode start = (FileNode) getIntent().getSerializableExtra("node");
        // Without a start node, a root is built: nid "0", path "/", type 1 (folder), in the given
        // group.
        if (start == null) {
            start = new FileNode();
            start.nid = "0";
            start.name = "";
            start.fullServerPath = "/";
            start.type = 1L;
            start.gid = group.gid;
        }
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.titleLayout)).setText(title);
        }
        TextView okButton = (TextView) findViewById(R.id.btnOK);
        String ok = getIntent().getStringExtra("ok");
        if (ok != null) {
            okButton.setText(ok);
        }
        okButton.setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        emptyView = findViewById(R.id.emptyLayout);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        open(start);
    }

    private void open(FileNode node) {
        // The folder is pushed before its children arrive, so until then the top of path is the
        // folder being loaded.
        path.add(node);
        GlobalManager.getInstance().getGroupManager().loadChildren(new SelectGroupDirCallback(this),
                group, node, false, true);
    }

    void onChildrenLoad(ArrayList<FileNode> nodes) {
        folders.clear();
        adapter.clear();
        if (nodes != null) {
            for (FileNode node : nodes) {
                // Files and excluded nodes are skipped, so a folder being moved is neither listed
                // nor entered.
                if (node.type == 1L && !isExcluded(node)) {
                    folders.add(node);
                    adapter.add(node.name);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view also shows when nodes is null or every node was filtered out.
        CommonUtils.setVisibilityIfChanged(emptyView, folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void onLoadChildrenError() {
        // The failed folder is left, so the list still matches the last folder shown.
        if (path.size() > 1) {
            path.remove(path.size() - 1);
        }
    }

    private boolean isExcluded(FileNode node) {
        if (excluded != null) {
            for (FileNode n : excluded) {
                // Nodes are matched by nid, not by identity.
                if (n.nid.equals(node.nid)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        open(folders.get(position));
    }

    @Override
    public void onBackPressed() {
        if (path.size() > 1) {
            // Example: path [root, A, B]. B is dropped, A is popped, and open pushes A again,
            // leaving [root, A] and reloading A.
            path.remove(path.size() - 1);
            FileNode parent = path.remove(path.size() - 1);
            open(parent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOK:
                Intent data = new Intent();
                // Returns the top of path, which is the folder being loaded if its children
                // haven't arrived yet.
                data.putExtra("node", path.get(path.size() - 1));
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.btnCancel:
                finish();
                break;
            default:
                break;
        }
    }
}
